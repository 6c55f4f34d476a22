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
                SwipeFragment self = host;
                Object doc = obj;
                Consumer callback = this.callback;

                // Delivers the document on the main thread only while queries are allowed.
                // Otherwise loadState is reset to idle so a later load can start.
                if (self.canLoad()) {
                    SwipeFragment.mainHandler.post(new ConsumerRunnable(callback, doc, 2));
                } else {
                    self.loadState.set(0);
                }

            return;
            default:
                // kind 1 handler
                SwipeFragment self2 = host;

                Object doc2 = obj;
                Consumer callback2 = this.callback;

                if (self2.canLoad()) {
                    // Same as kind 0 but with consumer mode 1.
                    SwipeFragment.mainHandler.post(new ConsumerRunnable(callback2, doc2, 1));
                } else {
                    self2.loadState.set(0);
                }
                return;
        }
    }
}
