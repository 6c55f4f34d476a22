package com.chat.canadadating.Posts;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import q1.ReportsPage;

/**
 * Takes a loaded page of comments apart: the view model keeps whether more follow, the list goes
 * on to the screen.
 */
public final class CommentsPageMapper implements Function<ReportsPage, List> {
    public final CommentsViewModel viewModel;
    public final int kind;

    public CommentsPageMapper(final CommentsViewModel viewModel, final int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final List apply(final ReportsPage page) {
        // Runs on the io thread, since map comes before observeOn; hasMore is volatile so the main
        // thread sees it.
        this.viewModel.hasMore = page.hasMore;
        return page.items;
    }
}
