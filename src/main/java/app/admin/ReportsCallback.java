/*
 * Acts as the RxJava consumer, completion action and pull-to-refresh listener for the
 * reported-comments screen, with type picking the behaviour. As a consumer, types 0 and 3 report
 * failures, 2 appends reloaded reports, 5 handles a loaded page and may start a full reload, and
 * other types stop paging. As an Action, type 1 releases the repository's busy flag, and other
 * types reset the screen after all reports are deleted. That busy flag is the shared lock: it is
 * claimed before a reload starts and cleared in doFinally or after the bulk delete.
 */
package app.admin;

import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedItemsAdapter;
import com.chat.canadadating.Reports.ReportsPageLoader;
import com.chat.canadadating.Reports.ReportsPageMapper;
import com.chat.canadadating.Reports.ReportsRepository;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.Reports.PageResult;

public final class ReportsCallback implements Consumer, Action, SwipeRefreshLayout.OnRefreshListener {
    public final int type;
    public final ReportedCommentsActivity activity;

    public ReportsCallback(ReportedCommentsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh always asks the activity for a full reload, whatever type this instance
        // has.
        activity.reload(true);
    }

    @Override
    public void accept(Object value) {
        switch (type) {
            case 0:
                {
                    ReportedCommentsActivity activity = this.activity;
                    activity.hideProgress();
                    activity.showToast("Error deleting reports");
                    return;
                }
            case 2:
                {
                    List list = (List) value;
                    // Reloaded reports go in with both flags true, unlike type 5 page results,
                    // which pass false for both.
                    this.activity.addReports(list, true, true);
                    return;
                }
            case 3:
                {
                    this.activity.showToast("Error removing comment from reports");
                    return;
                }
            case 5:
                {
                    ReportedCommentsActivity activity = this.activity;
                    PageResult page = (PageResult) value;
                    // If the screen is no longer active the page is discarded and only the loading
                    // flag is cleared.
                    if (!activity.isActive()) {
                        activity.loading.set(false);
                    } else {
                        if (!page.items.isEmpty()) {
                            activity.addReports(page.items, false, false);
                        }
                        activity.hasMore = page.hasMore;
                            // A pending refresh starts only while the repository still refers to
                            // an activity and busy can be switched from false to true, so at most
                            // one reload runs at a time. needsRefresh is cleared before that
                            // switch, so a refresh that finds busy already set is dropped.
                            if (activity.needsRefresh && activity.repository.activityRef.get() != null) {
                                activity.needsRefresh = false;
                                if (activity.repository.activityRef.get() != null && activity.repository.busy.compareAndSet(false, true)) {
                                    ReportsRepository repository = activity.repository;
                                    ReportsPageLoader loader = new ReportsPageLoader(repository,
                                            false, 0);
                                    // The page is fetched and mapped on the io scheduler, then
                                    // delivered on the main thread. doFinally runs type 1 to
                                    // release busy after success, error or disposal.
                                    Single source = Single.fromCallable(loader).subscribeOn(Schedulers.io());
                                    ReportsPageMapper mapper = new ReportsPageMapper(repository,
                                            false, 0);
                                    ReportsCallback onFinally = new ReportsCallback(activity, 1);
                                    ReportsCallback onSuccess = new ReportsCallback(activity, 2);
                                    ErrorFunction onError = new ErrorFunction(2);
                                    Disposable observer = source.map(mapper)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doFinally(onFinally)
                                            .subscribe(onSuccess, onError);
                                    // Stored in activity.disposables alongside the screen's other
                                    // subscriptions.
                                    activity.disposables.add(observer);
                                }
                            }
                        // finishLoading runs right after the reload is scheduled, not when the
                        // reload completes.
                        activity.finishLoading();
                    }
                    return;
                }
            default:
                {
                    ReportedCommentsActivity activity = this.activity;
                    // hasMore is cleared before finishLoading, ending paging for this screen.
                    activity.hasMore = false;
                    activity.finishLoading();
                    return;
                }
        }
    }

    @Override
    public void run() {
        switch (type) {
            case 1:
                this.activity.repository.busy.set(false);
                return;
            default:
                {
                    ReportedCommentsActivity activity = this.activity;
                    // The count is read before clearing so the adapter and the toast can report
                    // it. With 12 reports, the adapter gets notifyItemRangeRemoved(0, 12) and the
                    // toast reads Deleted 12 reports.
                    int size = activity.reports.size();
                    activity.reports.clear();
                    activity.shownIds.clear();
                    ReportedItemsAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        adapter.items.clear();
                        ReportedItemsAdapter current = activity.adapter;
                        // Stable ids restart from zero for items added after the wipe.
                        current.nextStableId = 0L;
                        current.notifyItemRangeRemoved(0, size);
                    }
                    // Releasing busy and setting needsRefresh lets the next type 5 page result
                    // start a reload.
                    activity.repository.busy.set(false);
                    activity.needsRefresh = true;
                    activity.updateEmptyState();
                    activity.hideProgress();
                    activity.showToast("Deleted " + size + " reports");
                    return;
                }
        }
    }
}
