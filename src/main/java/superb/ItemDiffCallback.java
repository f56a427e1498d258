/*
 * Keeps the current and previous list of items and serves as the DiffUtil callback that compares
 * them. setItems shifts the current list into the old one and copies in the new one, so the next
 * diff compares the last two lists given. Items are copied into its own lists, so later changes to
 * the caller's list do not reach it.
 */
package superb;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemDiffCallback extends DiffUtil.Callback {
    private List<ListItem> items;
    private List<ListItem> oldItems;

    public ItemDiffCallback() {
        this.items = new ArrayList<>();
        this.oldItems = new ArrayList<>();
    }

    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Calling this twice before a diff drops the first previous list, so the diff then compares
     * only the last two calls.
     */
    public void setItems(List<ListItem> newItems) {
        this.oldItems.clear();
        this.oldItems.addAll(this.items);
        this.items.clear();
        this.items.addAll(newItems);
    }

    public ListItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getOldListSize() {
        return this.oldItems != null ? this.oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity compares data by reference, so a data object edited in place still counts as
        // the same item and then goes to areContentsTheSame.
        return this.items.get(newItemPosition).getData() == this.oldItems.get(oldItemPosition).getData();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents use equals on the data, so two distinct but equal data objects are reported
        // unchanged.
        return this.items.get(newItemPosition).getData().equals(this.oldItems.get(oldItemPosition).getData());
    }
}
