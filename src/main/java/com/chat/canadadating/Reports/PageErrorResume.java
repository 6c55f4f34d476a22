package com.chat.canadadating.Reports;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * When a page cannot be read, gives the same page as it was last read, if it was; else the error
 * goes on.
 */
public final class PageErrorResume implements Function<Throwable, Single> {
    public final ReportedUsersRepository repository;
    public final int startIndex;
    public final int kind;

    public PageErrorResume(ReportedUsersRepository repository, int startIndex, int kind) {
        this.repository = repository;
        this.startIndex = startIndex;
        this.kind = kind;
    }

    @Override
    public Single apply(Throwable error) {
        // Looks for the list last cached under this page's startIndex.
        List cached = this.repository.queryCache.get(this.startIndex);
        // With no cached page, the original error is passed on unchanged.
        return cached != null ? Single.just(cached) : Single.error(error);
    }
}
