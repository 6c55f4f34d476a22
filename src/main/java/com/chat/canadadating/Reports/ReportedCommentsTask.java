package com.chat.canadadating.Reports;

import io.reactivex.rxjava3.functions.Action;

/**
 * "Delete all" of the reported comments: kind 2 lists the reports, kind 3 deletes them.
 */
public final class ReportedCommentsTask implements Action {
    public final ReportsRepository repository;
    public final int kind;

    public ReportedCommentsTask(ReportsRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void run() throws Exception {
        // Every kind other than 2 deletes, not only kind 3.
        if (this.kind == 2) {
            this.repository.listAll();
        } else {
            this.repository.deletePending();
        }
    }
}
