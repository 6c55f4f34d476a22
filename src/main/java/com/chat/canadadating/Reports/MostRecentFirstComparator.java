package com.chat.canadadating.Reports;

import java.util.Comparator;

/**
 * Orders cached reports newest first; reports without a date go last.
 */
public final class MostRecentFirstComparator implements Comparator<CachedReportEntry> {

    @Override
    public int compare(CachedReportEntry first, CachedReportEntry second) {
        if (first.date == null || second.date == null) {
            // Undated entries sort after dated ones; two undated entries compare equal.
            return first.date == null ? (second.date == null ? 0 : 1) : -1;
        }
        // The arguments are swapped to give descending order.
        return second.date.compareTo(first.date);
    }
}
