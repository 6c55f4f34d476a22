package app.admin;

import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.ReportedUsersRepository;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Result of a ReportedUsersActivity load after the first page. Kind 0 receives the reports: a
 * refresh puts them at the top, a next page at the end, and a short page ends paging. Kind 1
 * receives the error.
 */
public final class PageResultCallback implements Consumer {
    public final ReportedUsersActivity activity;
    public final boolean refresh;
    public final int kind;

    public PageResultCallback(ReportedUsersActivity activity, boolean refresh, int kind) {
        this.activity = activity;
        this.refresh = refresh;
        this.kind = kind;
    }

    @Override
    public final void accept(Object result) {
        switch (kind) {
            case 0:
                List list = (List) result;
                // refresh is passed for both flags, so only a refresh puts the items at the top.
                activity.addItems(list, refresh, refresh);
                // Only a short next page ends paging; a refresh leaves firstPage as it was,
                // however short it is.
                if (!refresh && list.size() < ReportedUsersRepository.PAGE_SIZE) {
                    activity.firstPage = false;
                }
                activity.resetLoading();
                activity.finishRefresh();
                return;
            default:
                // Errors take the same resets as results, so the list can be loaded again.
                activity.loadFailed.set(true);
                activity.showThrottledToast("Error loading reports: " + ((Throwable) result).getMessage());
                activity.resetLoading();
                activity.finishRefresh();
        }
    }
}
