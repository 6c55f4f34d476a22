package com.chat.canadadating.Reports;

import java.util.concurrent.Callable;

/**
 * Reads the first page of reported comments again (or the next one).
 */
public final class ReportsPageLoader implements Callable {
    public final ReportsRepository repository;
    public final boolean next;
    public final int kind;

    public ReportsPageLoader(ReportsRepository repository, boolean next, int kind) {
        this.repository = repository;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        // The flag is inverted: readPage(true) reads the first page again, and readPage(false)
        // continues after the last report read.
        return this.repository.readPage(!this.next);
    }
}
