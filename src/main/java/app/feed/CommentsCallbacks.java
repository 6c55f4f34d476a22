/*
 * Routes comment-screen events into CommentsActivity: onRefresh reloads comments, accept handles
 * one Rx result in the branch kind selects, and onActivityResult reloads after a comment was
 * added. That reload fetches a page on the IO scheduler, maps it, switches to the main thread and
 * delivers the list to a new instance with kind 5, which falls through to the default accept
 * branch. The observer is kept in the activity's disposables.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.Posts.CommentsActivity;
import com.chat.canadadating.Posts.CommentsPageMapper;
import com.chat.canadadating.Posts.CommentsViewModel;
import com.chat.canadadating.Posts.PageFetcher;

import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * One callback object serves several roles; kind picks the accept branch, and onRefresh always
 * reloads comments.
 */
public final class CommentsCallbacks implements Consumer<Object>, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    /**
     * Chooses the accept branch: 0 shows a toast, 3 takes a page, 4 ends paging, and every other
     * value appends a list.
     */
    public final int kind;
    public final CommentsActivity activity;

    public CommentsCallbacks(final CommentsActivity commentsActivity, final int kind) {
        this.kind = kind;
        this.activity = commentsActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadComments(true);
    }

    @Override
    public void accept(final Object o) {
        final CommentsActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                activity.showToast(2131886411);
                return;
            }
            case 3: {
                final q1.ReportsPage reportsPage = (q1.ReportsPage) o;
                // When the activity is no longer active, only loadingMore is reset and the page is
                // dropped.
                if (!activity.isActive()) {
                    activity.loadingMore.set(false);
                }
                else {
                    // An empty page adds nothing but still updates hasMore and finishes loading.
                    if (!reportsPage.items.isEmpty()) {
                        activity.addComments(reportsPage.items, false, false);
                    }
                    activity.hasMore = reportsPage.hasMore;
                    activity.finishLoading();
                }
                return;
            }
            case 4: {
                activity.hasMore = false;
                activity.finishLoading();
                return;
            }
            default: {
                // Reached by kind 5 from onActivityResult; the result is cast to List, so any
                // other type here throws ClassCastException.
                final List list = (List) o;
                activity.addComments(list, true, true);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(final ActivityResult result) {
        final CommentsActivity commentsActivity = this.activity;
        // Each guard returns silently: the reload runs only for RESULT_OK with data whose
        // comment_added extra is true, and only while the activity is active.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        final Intent data = result.getData();
        if (data == null) {
            return;
        }
        if (!data.getBooleanExtra("comment_added", false)) {
            return;
        }
        if (!commentsActivity.isActive()) {
            return;
        }
        final CommentsViewModel viewModel = commentsActivity.viewModel;
        // Because of subscribeOn, the fetcher's call runs on the IO thread; the mapper then turns
        // the page into a list before observeOn moves delivery to the main thread.
        final PageFetcher fetcher = new PageFetcher(viewModel, true, 0);
        final Single<q1.ReportsPage> single = Single.fromCallable(fetcher).subscribeOn(Schedulers.io());
        final CommentsPageMapper mapper = new CommentsPageMapper(viewModel, 1);
        final Scheduler scheduler = AndroidSchedulers.mainThread();
        final CommentsCallbacks commentsCallbacks = new CommentsCallbacks(commentsActivity, 5);
        final v1.ErrorHandler errorHandler = new v1.ErrorHandler(10);
        // Success goes to the kind 5 callback and errors to the error handler.
        final ConsumerSingleObserver<List> consumerObserver = new ConsumerSingleObserver<>(commentsCallbacks, errorHandler);
        Objects.requireNonNull(consumerObserver, "observer is null");
        // Subscribe chain: scheduler hop, then mapped source
        try {
            // A NullPointerException is rethrown as is; any other throwable is wrapped in a new
            // NullPointerException with it as cause, after throwIfFatal lets fatal errors escape.
            try {
                single.map(mapper).observeOn(scheduler).subscribe(consumerObserver);
            }
            catch (NullPointerException ex) {
                throw ex;
            }
            catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                final NullPointerException ex2 = new NullPointerException("subscribeActual failed");
                ex2.initCause(t);
                throw ex2;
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
        // Kept in the activity's disposables so it can be disposed with the other subscriptions
        // held there.
        commentsActivity.disposables.add(consumerObserver);
    }
}
