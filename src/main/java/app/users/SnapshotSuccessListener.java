/*
 * On a successful task, posts the result and callback to the main handler in a ConsumerRunnable,
 * tagged 2 for kind 0 and 1 for any other kind, but only while canLoad allows it. Otherwise it
 * sets loadState to 0, one of the two states from which a new load may start.
 */
package app.users;

import androidx.core.util.Consumer;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SnapshotSuccessListener implements OnSuccessListener {

    public final SwipeFragment host;
    public final Consumer callback;
    public final int kind;

    public SnapshotSuccessListener(SwipeFragment host, Consumer callback, int kind) {
        this.host = host;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (kind) {
            case 0:
                if (host.canLoad()) {
                    SwipeFragment.mainHandler.post(new ConsumerRunnable(callback, obj, 2));
                } else {
                    host.loadState.set(0);
                }

            return;
            default:
                // kind 1 handler
                if (host.canLoad()) {
                    SwipeFragment.mainHandler.post(new ConsumerRunnable(callback, obj, 1));
                } else {
                    host.loadState.set(0);
                }
                return;
        }
    }
}
