package app.listeners;

import com.chat.canadadating.Reports.ReportedPostsActivity;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Outcome of clearing a reported post's reports: kind 3 done, kind 4 failed.
 */
public final class ReportedPostsErrorListener implements Action, Consumer<Throwable> {
    public final ReportedPostsActivity activity;
    public final int kind;

    public ReportedPostsErrorListener(ReportedPostsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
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
