package superb;

/**
 * Reports the tapped tile once its pulse has played.
 */
class ItemClickRunnable implements Runnable {

    private final CircularMenuView menu;

    ItemClickRunnable(CircularMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.itemClickListener != null) {
            menu.itemClickListener.onViewClicked(menu.selectedItem);
        }
    }
}
