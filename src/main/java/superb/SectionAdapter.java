/*
 * Builds rows whose content is a ready-made view held by a SectionHeader. Each row starts as an
 * empty full-width frame, and binding moves the header's view into it.
 */
package superb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Type-2 rows: moves the SectionHeader's view into the row.
 */
public class SectionAdapter extends SiteAdapterBase {

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int type) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(container);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, ListItem item) {
        ViewGroup container = (ViewGroup) viewHolder.itemView;
        // The item's data must be a SectionHeader, or the cast throws.
        SectionHeader header = (SectionHeader) item.getData();
        View view = header.getView();
        // A view can have only one parent. When the view is not yet in this row, it goes through
        // ViewBinder.unbind, and the row is emptied before the view is added; if it is already
        // here, nothing is done.
        if (view != null && view.getParent() != container) {
            ViewBinder.unbind(view);
            container.removeAllViews();
            container.addView(view);
        }
    }
}
