package app.feed;

import android.content.Intent;

import com.chat.canadadating.Posts.CommentsActivity;
import com.chat.canadadating.Posts.CommentsPageMapper;
import com.chat.canadadating.Posts.CommentsViewModel;
import com.chat.canadadating.Posts.PageFetcher;

import java.util.List;
import java.util.Objects;

/**
 * One callback object serves several roles; kind picks the accept branch, and onFinally always
 * reloads comments.
 */
public final class CommentsCallbacks implements q5.Consumer, B0.TaskRunnable, d.ActivityResultListener {
    public final int kind;
    public final CommentsActivity activity;

    public CommentsCallbacks(final CommentsActivity commentsActivity, final int n) {
        this.kind = n;
        this.activity = commentsActivity;
    }

    @Override
    public void onFinally() {
        this.activity.loadComments(true);
    }

    @Override
    public void accept(final Object o) {
        final CommentsActivity activity = this.activity;
        switch (this.kind) {
            // Kind 0 shows a toast, 3 appends a next page, 4 stops paging, any other kind appends
            // a refreshed list.
            case 0: {
                activity.showToast(2131886411);
                return;
            }
            case 3: {
                final q1.ReportsPage reportsPage = (q1.ReportsPage) o;
                // When the screen is inactive, only the loading-more flag is released, so later
                // pages are not blocked.
                if (!activity.isActive()) {
                    activity.loadingMore.set(false);
                }
                else {
                    // An empty page adds nothing, but hasMore is still taken from it.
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
                final List list = (List) o;
                activity.addComments(list, true, true);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(final Object o) {
        final d.ActivityResultData d = (d.ActivityResultData) o;
        final CommentsActivity commentsActivity = this.activity;
        // Only an OK result (-1) whose intent reports comment_added triggers a reload, and only
        // while the activity is still active.
        if (d.resultCode != -1) {
            return;
        }
        final Intent b = d.data;
        if (b == null) {
            return;
        }
        if (!b.getBooleanExtra("comment_added", false)) {
            return;
        }
        if (!commentsActivity.isActive()) {
            return;
        }
        final CommentsViewModel d2 = commentsActivity.viewModel;
        // The fetch runs on the IO scheduler, and results are delivered on the scheduler from
        // SchedulerHolder.
        final PageFetcher fetcher = new PageFetcher(d2, true, 0);
        final n5.SingleTask single = new x5.SingleMapper(fetcher, 1).runOn(B5.IoScheduler.INSTANCE);
        final CommentsPageMapper mapper = new CommentsPageMapper(d2, 1);
        final n5.ExecutionScheduler scheduler = m5.SchedulerHolder.scheduler();
        final CommentsCallbacks commentsCallbacks = new CommentsCallbacks(commentsActivity, 5);
        final v1.ErrorHandler errorHandler = new v1.ErrorHandler(10);
        final u5.ConsumerObserver consumerObserver = new u5.ConsumerObserver(1, commentsCallbacks, errorHandler);
        Objects.requireNonNull(consumerObserver, "observer is null");
        // Subscribe chain: scheduler hop, then mapped source
        try {
            final x5.SubscriberObserver subscriberObserver = new x5.SubscriberObserver(consumerObserver, scheduler);
            Objects.requireNonNull(subscriberObserver, "observer is null");
            try {
                // Failures other than NullPointerException are wrapped into one with the cause
                // kept; fatal errors are rethrown first.
                single.attach(new x5.SubscriberTask(subscriberObserver, mapper, 0));
            }
            catch (NullPointerException ex) {
                throw ex;
            }
            catch (Throwable t) {
                L3.ErrorReporter.throwIfFatal(t);
                final NullPointerException ex2 = new NullPointerException("subscribeActual failed");
                ex2.initCause(t);
                throw ex2;
            }
        }
        catch (NullPointerException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw androidx.lifecycle.x_2.f(t, "subscribeActual failed", t);
        }
        // Registered so the subscription is disposed with the activity.
        commentsActivity.disposables.add(consumerObserver);
    }
}
