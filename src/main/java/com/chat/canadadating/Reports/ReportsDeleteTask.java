package com.chat.canadadating.Reports;

import java.util.concurrent.Callable;

/**
 * First step of a load after the first page: a refresh drops the pages read before, as they are
 * out of date; then the newest report date shown is handed on.
 */
public final class ReportsDeleteTask implements Callable {
    public final ReportedUsersRepository repository;
    public final boolean refresh;
    public final int kind;

    public ReportsDeleteTask(ReportedUsersRepository repository, boolean refresh, int kind) {
        this.repository = repository;
        this.refresh = refresh;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Only a refresh empties the cached query results, so the reads that follow cannot reuse
        // them; scrolling keeps them.
        if (this.refresh) {
            this.repository.queryCache.clear();
        }
        // The value returned is the cursor that the next step reads from.
        return this.repository.latestCursor.get();
    }
}
