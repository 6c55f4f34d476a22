package com.chat.canadadating.Reports;

import java.util.concurrent.Callable;

/**
 * Reads the page of reported users that starts at startIndex.
 */
public final class PageLoadTask implements Callable {
    public final ReportedUsersRepository repository;
    public final int startIndex;
    public final int kind;

    public PageLoadTask(ReportedUsersRepository repository, int startIndex, int kind) {
        this.repository = repository;
        this.startIndex = startIndex;
        this.kind = kind;
    }

    /**
     * Returns the page that starts at startIndex; any exception reaches whoever runs the task.
     */
    @Override
    public Object call() throws Exception {
        return this.repository.loadPage(this.startIndex);
    }
}
