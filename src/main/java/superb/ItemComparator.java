package superb;

import java.util.Comparator;

/**
 * Orders history rows newest first (larger id first).
 */
public class ItemComparator implements Comparator<HistoryItem> {

    @Override
    public int compare(HistoryItem a, HistoryItem b) {
        return Long.compare(b.getId(), a.getId());
    }
}
