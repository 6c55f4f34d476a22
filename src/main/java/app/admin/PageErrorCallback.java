package app.admin;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.ReportedUsersRepository;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * ReportedUsersActivity callbacks: kind 4 is the pull to refresh, kind 5 receives the first page
 * (a full page lets paging go on), kind 6 its error.
 */
public final class PageErrorCallback implements SwipeRefreshLayout.OnRefreshListener, Consumer {
    public final ReportedUsersActivity activity;
    public final int kind;

    public PageErrorCallback(ReportedUsersActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onRefresh() {
        activity.loadReports(true);
    }

    @Override
    public final void accept(Object result) {
        switch (kind) {
            case 5:
                List list = (List) result;
                // The first page is added with both flags false.
                activity.addItems(list, false, false);
                // Paging goes on only after a full page; a page shorter than PAGE_SIZE means there
                // are no more.
                activity.firstPage = list.size() >= ReportedUsersRepository.PAGE_SIZE;
                // Loading and refresh are reset on every outcome, so a failed load does not leave
                // either one running.
                activity.resetLoading();
                activity.finishRefresh();
                return;
            default:
                activity.loadFailed.set(true);
                activity.showThrottledToast("Error loading reports: " + ((Throwable) result).getMessage());
                activity.resetLoading();
                activity.finishRefresh();
        }
    }
}
