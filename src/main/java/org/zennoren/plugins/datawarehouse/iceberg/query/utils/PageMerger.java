/*
 * Merges two pages, sorts them with the given comparator and keeps the first limit entries.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PageMerger {
    public <T> List<T> mergeSortAndLimitPages(final List<T> page1, final List<T> page2, final Comparator<T> valueComparator, final int limit) {
        final List<T> res = new ArrayList<>(page1.size() + page2.size());
        res.addAll(page1);
        res.addAll(page2);
        res.sort(valueComparator);
        // Returns a subList view of the new list. A limit at or above the combined size keeps
        // everything.
        return res.subList(0, Math.min(res.size(), limit));
    }
}
