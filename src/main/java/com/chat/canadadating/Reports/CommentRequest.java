package com.chat.canadadating.Reports;

import io.reactivex.rxjava3.functions.Action;

/**
 * Removes one comment from the reports.
 */
public final class CommentRequest implements Action {
    public final ReportsRepository repository;
    public final String reportId;

    public CommentRequest(ReportsRepository repository, String reportId) {
        this.repository = repository;
        this.reportId = reportId;
    }

    @Override
    public void run() throws Exception {
        // A failure is thrown, so the caller can try a second request.
        this.repository.removeFromReports(this.reportId);
    }
}
