package app.listeners;

import com.chat.canadadating.Reports.ReportedPostsActivity;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Two roles. The handle of one lock stripe taken from ObjectPool.acquire: closing it unlocks the
 * stripe. The outcome of clearing a reported post's reports: kind 3 done, kind 4 failed.
 */
public final class ReportedPostsErrorListener implements AutoCloseable, Action, Consumer<Throwable> {
    public final ReentrantLock lock;
    public final ReportedPostsActivity activity;
    public final int kind;

    public ReportedPostsErrorListener(ReentrantLock lock) {
        this.lock = lock;
        this.activity = null;
        this.kind = 0;
    }

    public ReportedPostsErrorListener(ReportedPostsActivity activity, int kind) {
        this.lock = null;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void close() {
        this.lock.unlock();
    }

    @Override
    public final void run() {
        activity.showToast("Reports cleared");
    }

    @Override
    public final void accept(Throwable error) {
        activity.showToast("Error clearing reports");
    }
}
