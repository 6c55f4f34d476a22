package app.admin;

import app.ui.DelayedCallback;

import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import io.reactivex.rxjava3.functions.Action;

/**
 * An admin report action. Kind 0 (an Action) runs once a comment is removed from the reports: its
 * row leaves the list. Kind 2 (a Continuation) deletes the files of a listed Storage folder of a
 * reported user, as DelayedCallback kind 4 does for the user's top folder.
 */
public final class ReportAction implements Continuation, Action {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ReportAction(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        ReportedCommentsActivity activity = (ReportedCommentsActivity) this.owner;
        // value is the id of the report that is removed.
        activity.removeReport((String) this.value);
        activity.showToast("Comment removed from reports");
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Every task goes to a new DelayedCallback of kind 4 with the same owner, and its result
        // is returned as is.
        return new DelayedCallback(this.owner, 4).then(task);
    }
}
