package com.chat.canadadating.Reports;

import io.reactivex.rxjava3.functions.Action;

/**
 * Clears the reports of one post.
 */
public final class ReportLoader implements Action {
    public final ReportRepository repository;
    public final String postId;
    public final int kind;

    public ReportLoader(ReportRepository repository, String postId, int kind) {
        this.repository = repository;
        this.postId = postId;
        this.kind = kind;
    }

    @Override
    public void run() throws Exception {
        // Deletes the post's report document; a failure is thrown to whoever runs this action.
        this.repository.clearReports(this.postId);
    }
}
