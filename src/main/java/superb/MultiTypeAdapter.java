package superb;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Map<Integer, SiteAdapterBase> holders;
    private ItemDiffCallback data;

    public MultiTypeAdapter(Map<Integer, SiteAdapterBase> holders, ItemDiffCallback data) {
        this.holders = holders;
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SiteAdapterBase holder = this.holders.get(viewType);
        return holder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ListItem item = this.data.getItem(position);
        SiteAdapterBase holderCreator = this.holders.get(item.getViewType());
        holderCreator.bindViewHolder(holder, item);
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = this.data.getItem(position);
        return item.getViewType();
    }

    @Override
    public int getItemCount() {
        return this.data.getItemCount();
    }

    public int getSpanSize(int position, int spanCount) {
        return !(this.data.getItem(position).getData() instanceof FullSpanItem) ? 1 : spanCount;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ItemLifecycle) {
            ((ItemLifecycle) holder).onDetach();
        }

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ItemLifecycle) {
            ((ItemLifecycle) holder).onAttach();
        }

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ItemLifecycle) {
            ((ItemLifecycle) holder).onRecycle();
        }

    }
}
