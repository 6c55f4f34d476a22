package com.chat.canadadating.Reports;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * Turns the report documents of a page into list rows.
 */
public final class ReportsPageMapper implements Function {
    public final ReportsRepository repository;
    public final boolean next;
    public final int kind;

    public ReportsPageMapper(ReportsRepository repository, boolean next, int kind) {
        this.repository = repository;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public Object apply(Object documents) throws Exception {
        // Expects the snapshot list from readPage. Reporters not yet cached are fetched here, so
        // this blocks as well.
        return this.repository.toEntries((List) documents);
    }
}
