package com.chat.canadadating.Reports;

import com.google.firebase.Timestamp;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

/**
 * Second step of a load after the first page: a refresh reads the reports newer than the newest
 * one shown, scrolling reads the next page.
 */
public final class ReportsRefreshTask implements Function<Object, Single> {
    public final ReportedUsersRepository repository;
    public final boolean refresh;
    public final int kind;

    public ReportsRefreshTask(ReportedUsersRepository repository, boolean refresh, int kind) {
        this.repository = repository;
        this.refresh = refresh;
        this.kind = kind;
    }

    @Override
    public Single apply(Object cursor) throws Exception {
        // The cursor comes from the previous step. Scrolling ignores it and passes the number of
        // rows already shown instead.
        return Single.just(this.refresh
                ? this.repository.loadNewer((Timestamp) cursor)
                : this.repository.loadPage(this.repository.activity.items.size()));
    }
}
