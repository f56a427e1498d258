/*
 * RecyclerView adapter that reads items from a shared ItemDiffCallback and hands each view type to
 * the SiteAdapterBase mapped to it. It also reports span sizes and passes attach, detach and
 * recycle events to holders that implement ItemLifecycle.
 */
package superb;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Map<Integer, SiteAdapterBase> adapters;
    private ItemDiffCallback data;

    public MultiTypeAdapter(Map<Integer, SiteAdapterBase> adapters, ItemDiffCallback data) {
        this.adapters = adapters;
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type that an item reports needs an entry in the map, since a missing key
        // returns null and the call fails.
        SiteAdapterBase adapter = this.adapters.get(viewType);
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ListItem item = this.data.getItem(position);
        SiteAdapterBase adapter = this.adapters.get(item.getViewType());
        adapter.bindViewHolder(holder, item);
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = this.data.getItem(position);
        return item.getViewType();
    }

    @Override
    public int getItemCount() {
        // The count comes from the same ItemDiffCallback the presenter fills, so it already
        // reflects the latest setItems before the diff is dispatched.
        return this.data.getItemCount();
    }

    public int getSpanSize(int position, int spanCount) {
        // FullSpanItem data fills the row; with spanCount 3 it returns 3, and any other item
        // returns 1.
        return !(this.data.getItem(position).getData() instanceof FullSpanItem) ? 1 : spanCount;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Lifecycle callbacks reach only holders that opt in through ItemLifecycle; others get
        // just the default behaviour.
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
