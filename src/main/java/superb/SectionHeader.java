package superb;

import android.view.View;

/**
 * A full-width list row that shows a ready-made view (description, ad or game card).
 */
public class SectionHeader implements FullSpanItem {
    private final View view;
    private boolean sticky;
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

    /**
     * Set when the card's data changed; the card's bind clears it.
     */
    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    /**
     * A header marked for update differs even from itself, so the list binds its card again.
     */
    @Override
    public boolean equals(Object o) {
        return o == this && !needsUpdate;
    }
}
