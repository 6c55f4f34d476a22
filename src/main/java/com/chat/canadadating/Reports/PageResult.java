package com.chat.canadadating.Reports;

import java.util.List;

/**
 * A page of a list and whether more may follow.
 */
public final class PageResult {
    /**
     * The rows of one page, in the order they were read.
     */
    public final List items;
    public final boolean hasMore;

    public PageResult(List items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }
}
