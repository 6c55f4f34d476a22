package q1;

import java.util.List;

/**
 * One page of a paged list, and whether more pages follow.
 */
public final class ReportsPage {
    /**
     * A raw list: the element type is the caller's to know.
     */
    public final List items;
    /**
     * False marks the last page; no further page should be asked for.
     */
    public final boolean hasMore;

    public ReportsPage(final List items, final boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }
}
