/*
 * Routes user-posts screen events into UserPostsActivity: onRefresh reloads posts, and accept and
 * run pick their branch by kind. When a reload is pending, the kind 5 page handler can start one
 * more page fetch. That fetch runs on the IO scheduler and is mapped and delivered on the main
 * thread to a kind 2 instance. A kind 1 instance, attached with doFinally, clears the view model's
 * loading flag. run's default branch empties the posts and the adapter and reports how many were
 * removed.
 */
package app.feed;

import com.chat.canadadating.Posts.PageFetcher;
import com.chat.canadadating.Posts.UserPostsActivity;
import com.chat.canadadating.Posts.UserPostsAdapter;
import com.chat.canadadating.Posts.UserPostsPageMapper;
import com.chat.canadadating.Posts.UserPostsViewModel;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * One callback object serves several roles; kind picks the branch in accept and run, and onRefresh
 * always reloads posts.
 */
public final class UserPostsCallbacks implements Consumer<Object>, Action, SwipeRefreshLayout.OnRefreshListener {
    /**
     * accept handles 0, 2, 3 and 5 specially and ends paging for others; run clears the loading
     * flag for 1 and empties the list for others.
     */
    public final int kind;
    public final UserPostsActivity activity;

    public UserPostsCallbacks(final UserPostsActivity userPostsActivity, final int kind) {
        this.kind = kind;
        this.activity = userPostsActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadPosts(true);
    }

    @Override
    public void accept(Object o) {
        switch (this.kind) {
            case 0: {
                this.activity.hideProgress();
                this.activity.showMessage(this.activity.getString(2131886310));
                return;
            }
            case 2: {
                final List list = (List) o;
                // Receives the mapped list of the follow-up fetch started in case 5 and appends
                // it.
                this.activity.addPosts(list, true, true);
                return;
            }
            case 3: {
                this.activity.showMessage("Error deleting post");
                return;
            }
            case 5: {
                final UserPostsActivity activity = this.activity;
                final q1.ReportsPage reportsPage = (q1.ReportsPage) o;
                // When the activity is no longer active, only loadingMore is reset and the page is
                // dropped.
                if (!activity.isActive()) {
                    activity.loadingMore.set(false);
                }
                else {
                    // An empty page adds nothing but still updates hasMore.
                    if (!reportsPage.items.isEmpty()) {
                        activity.addPosts(reportsPage.items, false, false);
                    }
                    activity.hasMore = reportsPage.hasMore;
                    // A reload requested while this page loaded runs only when the cursor is set;
                    // pendingReload is cleared even if the fetch below does not start.
                    if (activity.pendingReload && activity.viewModel.cursor.get() != null) {
                        activity.pendingReload = false;
                        // compareAndSet claims the loading flag so only one fetch runs at a time;
                        // if another already holds it, this reload is skipped.
                        if (activity.viewModel.cursor.get() != null && activity.viewModel.loading.compareAndSet(false, true)) {
                            final UserPostsViewModel viewModel = activity.viewModel;
                            final PageFetcher fetcher = new PageFetcher(viewModel, false, 1);
                            final Single<q1.ReportsPage> single = Single.fromCallable(fetcher).subscribeOn(Schedulers.io());
                            final UserPostsPageMapper mapper = new UserPostsPageMapper(viewModel, false);
                            final Scheduler scheduler = AndroidSchedulers.mainThread();
                            // Kind 1 is the doFinally action, so loading is set back to false
                            // after success, error or disposal, freeing the flag for the next
                            // fetch.
                            final UserPostsCallbacks userPostsCallbacks = new UserPostsCallbacks(activity, 1);
                            final UserPostsCallbacks userPostsCallbacks2 = new UserPostsCallbacks(activity, 2);
                            final v1.ErrorHandler errorHandler = new v1.ErrorHandler(20);
                            // Success goes to the kind 2 callback, which appends the list, and
                            // errors go to the error handler.
                            final ConsumerSingleObserver<List> consumerObserver = new ConsumerSingleObserver<>(userPostsCallbacks2, errorHandler);
                            Objects.requireNonNull(consumerObserver, "observer is null");
                            // Subscribe chain: finally-action wrapper, then scheduler hop, then mapped source
                            try {
                                try {
                                    try {
                                        single.map(mapper).observeOn(scheduler).doFinally(userPostsCallbacks).subscribe(consumerObserver);
                                    }
                                    catch (NullPointerException ex) {
                                        throw ex;
                                    }
                                    catch (Throwable t) {
                                        Exceptions.throwIfFatal(t);
                                        final NullPointerException npe = new NullPointerException("subscribeActual failed");
                                        npe.initCause(t);
                                        throw npe;
                                    }
                                }
                                catch (NullPointerException ex) {
                                    throw ex;
                                }
                                catch (Throwable t) {
                                    Exceptions.throwIfFatal(t);
                                    final NullPointerException npe = new NullPointerException("subscribeActual failed");
                                    npe.initCause(t);
                                    throw npe;
                                }
                            }
                            catch (NullPointerException ex) {
                                throw ex;
                            }
                            catch (Throwable t) {
                                final NullPointerException npe = new NullPointerException("subscribeActual failed");
                                npe.initCause(t);
                                throw npe;
                            }
                            // Kept in the activity's disposables so it can be disposed with the
                            // other subscriptions held there.
                            activity.disposables.add(consumerObserver);
                        }
                    }
                    // Runs whether or not a follow-up fetch was started.
                    activity.finishLoading();
                }
                return;
            }
            default: {
                // Any other kind sets hasMore false before finishing loading.
                this.activity.hasMore = false;
                this.activity.finishLoading();
                return;
            }
        }
    }

    @Override
    public void run() {
        final UserPostsActivity activity = this.activity;
        switch (this.kind) {
            case 1: {
                // Runs as the doFinally action of the fetch started in accept's case 5, releasing
                // the loading flag.
                activity.viewModel.loading.set(false);
                return;
            }
            default: {
                // size is taken before clearing so the removal range and message use the old
                // count; example: 7 posts give notifyItemsRemoved(0, 7) and a message formatted
                // with 7.
                final int size = activity.posts.size();
                activity.posts.clear();
                activity.postIds.clear();
                final UserPostsAdapter adapter = activity.adapter;
                // Without an adapter only the lists are cleared; with one, its items and
                // lastUpdated are reset before notifyItemsRemoved is called.
                if (adapter != null) {
                    adapter.items.clear();
                    adapter.lastUpdated = 0L;
                    adapter.notifyItemsRemoved(0, size);
                }
                activity.updateEmptyView();
                activity.hideProgress();
                activity.showMessage(activity.getString(2131886336, new Object[]{size}));
                return;
            }
        }
    }
}
