/*
 * Sorts ResolveInfo entries by their user-visible label, using the default locale's Collator so
 * that accents and case follow locale rules. compare casts both arguments, so only ResolveInfo may
 * be passed.
 */
package superb;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

public class LabelComparator implements Comparator {
    private PackageManager packageManager;

    @Override
    public int compare(Object first, Object second) {
        return compareLabels((ResolveInfo) first, (ResolveInfo) second);
    }

    LabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Both labels are loaded again from the PackageManager on every comparison.
     */
    public final int compareLabels(ResolveInfo first, ResolveInfo second) {
        String label1 = first.loadLabel(packageManager).toString();
        String label2 = second.loadLabel(packageManager).toString();
        Collator instance = Collator.getInstance();
        return instance.compare(label1, label2);
    }
}
