/*
 * Bridges a Google Play services task success callback to a completable emitter. Every type value,
 * including those outside 0 to 13, takes the same path, so type never changes the outcome.
 */
package app.admin;

import com.google.android.gms.tasks.OnSuccessListener;

import completable.Emitter;
import reactive.TaskTarget;

/** Completes the wrapped emitter once the task has succeeded. */
public final class SuccessListener implements OnSuccessListener {
    public final int type;
    /**
     * Declared as TaskTarget but only ever set from the constructor's Emitter, so the cast in
     * onSuccess holds.
     */
    public final TaskTarget target;

    public SuccessListener(Emitter emitter, int type) {
        this.type = type;
        target = emitter;
    }

    /**
     * The task's result value is ignored; only the fact of success is forwarded, and failures
     * never reach this listener.
     */
    @Override
    public final void onSuccess(Object result) {
        TaskTarget target = this.target;
        int type = this.type;
        switch (type) {
            case 0:
                ((Emitter) target).onComplete();
                return;
            case 1:
                ((Emitter) target).onComplete();
                return;
            case 2:
                ((Emitter) target).onComplete();
                return;
            case 3:
                ((Emitter) target).onComplete();
                return;
            case 4:
                ((Emitter) target).onComplete();
                return;
            case 5:
                ((Emitter) target).onComplete();
                return;
            case 6:
                ((Emitter) target).onComplete();
                return;
            case 7:
                ((Emitter) target).onComplete();
                return;
            case 8:
                ((Emitter) target).onComplete();
                return;
            case 9:
                ((Emitter) target).onComplete();
                return;
            case 10:
                ((Emitter) target).onComplete();
                return;
            case 11:
                ((Emitter) target).onComplete();
                return;
            case 12:
                ((Emitter) target).onComplete();
                return;
            case 13:
                ((Emitter) target).onComplete();
                return;
            default:
                ((Emitter) target).onComplete();
                return;
        }
    }
}
