package app.admin;

import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedItemsAdapter;
import com.chat.canadadating.Reports.ReportsPageLoader;
import com.chat.canadadating.Reports.ReportsPageMapper;
import com.chat.canadadating.Reports.ReportsRepository;

import java.util.List;
import java.util.Objects;

import common.Errors;
import functions.Consumer;
import functions.ValueConsumer;
import mainthread.MainScheduler;
import observers.ConsumerObserver;
import paging.PageResult;
import reactive.Scheduler;
import reactive.SingleSource;
import single.CallableSingle;
import single.FinallyObserver;
import single.MapObserver;
import single.ObserveOnObserver;
import tasks.TaskRunnable;
import threading.IoScheduler;

/**
 * The type code selects the role: 0 and 3 report errors, 2 adds a refreshed list, 5 handles a
 * loaded page, 1 clears the busy flag, and the run default finishes a bulk delete.
 */
public final class ReportsCallback implements Consumer, ValueConsumer, TaskRunnable {
    public final int type;
    public final ReportedCommentsActivity activity;

    public ReportsCallback(ReportedCommentsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // Any finish triggers a full reload with the true flag.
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
                    if (!activity.isActive()) {
                        // On an inactive screen only the loading flag is cleared and the page is
                        // dropped.
                        activity.loading.set(false);
                    } else {
                        if (!page.items.isEmpty()) {
                            activity.addReports(page.items, false, false);
                        }
                        activity.hasMore = page.hasMore;
                        subscribed: {
                            // A pending refresh runs at most once per page, and only while the
                            // repository still references the activity.
                            if (activity.needsRefresh && activity.repository.activityRef.get() != null) {
                                activity.needsRefresh = false;
                                // compareAndSet claims the busy flag so two refreshes cannot load
                                // at the same time; the type 1 callback on finally releases it.
                                if (activity.repository.activityRef.get() != null && activity.repository.busy.compareAndSet(false, true)) {
                                    ReportsRepository repository = activity.repository;
                                    ReportsPageLoader loader = new ReportsPageLoader(repository,
                                            false, 0);
                                    // The page is loaded on the IO scheduler, mapped, then
                                    // delivered on the main scheduler.
                                    SingleSource source = new CallableSingle(loader, 1).subscribeOn(IoScheduler.INSTANCE);
                                    ReportsPageMapper mapper = new ReportsPageMapper(repository,
                                            false, 0);
                                    Scheduler mainScheduler = MainScheduler.get();
                                    ReportsCallback onFinally = new ReportsCallback(activity, 1);
                                    ReportsCallback onSuccess = new ReportsCallback(activity, 2);
                                    ErrorFunction onError = new ErrorFunction(2);
                                    ConsumerObserver observer = new ConsumerObserver(1, onSuccess, onError);
                                    Objects.requireNonNull(observer, "observer is null");
                                    NullPointerException nullPointer;
                                    Throwable fatal;
                                    NullPointerException rethrown;
                                    nullPointerFailure: {
                                        Throwable subscribeError;
                                        subscribeFailure: {
                                            ObserveOnObserver observeOn;
                                            try {
                                                // The finally wrapper goes inside observeOn, so busy
                                                // is released on the main thread after success or
                                                // error.
                                                FinallyObserver finallyObserver = new FinallyObserver(observer, onFinally);
                                                Objects.requireNonNull(finallyObserver, "observer is null");
                                                try {
                                                    observeOn = new ObserveOnObserver(finallyObserver, mainScheduler);
                                                    Objects.requireNonNull(observeOn, "observer is null");
                                                } catch (NullPointerException ex) {
                                                    nullPointer = ex;
                                                    break nullPointerFailure;
                                                } catch (Throwable ex) {
                                                    subscribeError = ex;
                                                    break subscribeFailure;
                                                }
                                            } catch (NullPointerException ex) {
                                                rethrown = ex;
                                                throw rethrown;
                                            } catch (Throwable ex) {
                                                fatal = ex;
                                                // Any failure while building the chain is rethrown:
                                                // NullPointerException as is, other throwables
                                                // wrapped with the subscribeActual failed message.
                                                throw androidx.lifecycle.x_2.f(fatal, "subscribeActual failed", fatal);
                                            }
                                            try {
                                                source.subscribe(new MapObserver(observeOn, mapper, 0));
                                            } catch (NullPointerException ex) {
                                                try {
                                                    throw ex;
                                                } catch (NullPointerException inner) {
                                                    nullPointer = inner;
                                                    break nullPointerFailure;
                                                } catch (Throwable inner) {
                                                    subscribeError = inner;
                                                    break subscribeFailure;
                                                }
                                            } catch (Throwable ex) {
                                                try {
                                                    // Fatal errors escape as they are; the rest are
                                                    // wrapped in a NullPointerException with the
                                                    // original as cause.
                                                    Errors.throwIfFatal(ex);
                                                    Throwable wrapped = new NullPointerException("subscribeActual failed");
                                                    wrapped.initCause(ex);
                                                    throw wrapped;
                                                } catch (NullPointerException inner) {
                                                    nullPointer = inner;
                                                    break nullPointerFailure;
                                                } catch (Throwable inner) {
                                                    subscribeError = inner;
                                                    break subscribeFailure;
                                                }
                                            }
                                            // The observer is kept in disposables so it can be
                                            // disposed with the screen; this runs only when
                                            // subscribe did not throw.
                                            activity.disposables.add(observer);
                                            break subscribed;
                                        }
                                        try {
                                            Errors.throwIfFatal(subscribeError);
                                            Throwable wrapped = new NullPointerException("subscribeActual failed");
                                            wrapped.initCause(subscribeError);
                                            throw wrapped;
                                        } catch (NullPointerException ex) {
                                            rethrown = ex;
                                            throw rethrown;
                                        } catch (Throwable ex) {
                                            fatal = ex;
                                            throw androidx.lifecycle.x_2.f(fatal, "subscribeActual failed", fatal);
                                        }
                                    }
                                    try {
                                        throw nullPointer;
                                    } catch (NullPointerException ex) {
                                        rethrown = ex;
                                        throw rethrown;
                                    } catch (Throwable ex) {
                                        fatal = ex;
                                    }
                                    throw androidx.lifecycle.x_2.f(fatal, "subscribeActual failed", fatal);
                                }
                            }
                        }
                        // Loading finishes whether or not a refresh was started.
                        activity.finishLoading();
                    }
                    return;
                }
            default:
                {
                    ReportedCommentsActivity activity = this.activity;
                    // The error path stops paging, so no further page is requested.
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
                    // The size is read before clearing, so the removal notice and the toast both
                    // use the old count, e.g. 12 reports gives "Deleted 12 reports".
                    int size = activity.reports.size();
                    activity.reports.clear();
                    activity.selectedIds.clear();
                    ReportedItemsAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        adapter.items.clear();
                        ReportedItemsAdapter current = activity.adapter;
                        current.total = 0L;
                        current.notifyRemoved(0, size);
                    }
                    activity.repository.busy.set(false);
                    // needsRefresh makes the next loaded page trigger one reload from the start.
                    activity.needsRefresh = true;
                    activity.updateEmptyState();
                    activity.hideProgress();
                    activity.showToast("Deleted " + size + " reports");
                    return;
                }
        }
    }
}
