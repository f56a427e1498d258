package superb;

import android.view.View;

/**
 * A full-width list row that shows a ready-made view (description, ad or game card).
 */
public class SectionHeader implements FullSpanItem {
    private final View view;
    private boolean sticky;
    private boolean attached;
    private boolean needsUpdate;

    public SectionHeader(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }
}
