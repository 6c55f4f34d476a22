package app.admin;

import app.ui.DelayedCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Continuation of an admin report action; kind 2 deletes the files of a listed Storage folder of
 * a reported user, as DelayedCallback kind 4 does for the user's top folder.
 */
public final class ReportAction implements Continuation {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ReportAction(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object then(Task task) throws Exception {
        return new DelayedCallback(this.owner, 4).then(task);
    }
}
