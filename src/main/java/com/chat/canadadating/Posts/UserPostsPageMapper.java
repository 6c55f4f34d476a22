package com.chat.canadadating.Posts;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import q1.ReportsPage;

/**
 * Takes a loaded page of a user's posts apart: the view model keeps whether more follow, the list
 * goes on to the screen.
 */
public final class UserPostsPageMapper implements Function<ReportsPage, List> {
    public final UserPostsViewModel viewModel;
    public final boolean first;

    public UserPostsPageMapper(final UserPostsViewModel viewModel, final boolean first) {
        this.viewModel = viewModel;
        this.first = first;
    }

    @Override
    public final List apply(final ReportsPage page) {
        // Runs on the io thread, since map comes before observeOn in loadPosts.
        this.viewModel.hasMore = page.hasMore;
        return page.items;
    }
}
