package app.admin;

import app.users.MultiModeHolder;

import com.chat.canadadating.Delete.BulkDeleteActivity;

// Runnable that dispatches to one of several targets, chosen by kind. The kinds whose screens are
// not in the build, and the renamed library internals, are kept unchanged in
// ActionRunnableRoles.java, which stays out of the build.
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run() and so the type that target is cast to; a kind paired with the
     * wrong target type throws ClassCastException when run.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((ThreadLocal<?>) this.target).remove();
                return;
            case 7:
                ((MultiModeHolder) this.target).save();
                return;
            default:
                // Any kind above 28 lands here.
                BulkDeleteActivity activity = (BulkDeleteActivity) this.target;

                if (!activity.cancelled) {
                    activity.checkAllComplete();
                }
                return;
        }
    }
}
