/*
 * Runs a stored action whenever a task succeeds, ignoring the result; case 0 and default do the
 * same, so every kind behaves alike.
 */
package app.feed;

import com.google.android.gms.tasks.OnSuccessListener;

public final class RunnableSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Runnable action;

    public RunnableSuccessListener(final Runnable action, final int n) {
        this.kind = n;
        this.action = action;
    }

    @Override
    public final void onSuccess(final Object o) {
        final int kind = this.kind;
        switch (kind) {
            default: {
                this.action.run();
                return;
            }
            case 0: {
                this.action.run();
                return;
            }
        }
    }
}
