package app.users;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SnapshotSuccessListener implements OnSuccessListener {

    public final SwipeFragment host;
    public final P.a_2 callback;
    public final int kind;

    public SnapshotSuccessListener(SwipeFragment host, P.a_2 callback, int kind) {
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
                P.a_2 callback = this.callback;

                String[] y = SwipeFragment.PATHS;
                // Delivers the document on the main thread only while queries are allowed.
                // Otherwise loadState is reset to idle so a later load can start.
                if (self.canQuery()) {
                    SwipeFragment.MAIN_HANDLER.post(new ConsumerRunnable(callback, doc, 2));
                } else {
                    self.loadState.set(0);
                }

            return;
            default:
                // kind 1 handler
                SwipeFragment self2 = host;

                Object doc2 = obj;
                P.a_2 callback2 = this.callback;

                String[] paths = SwipeFragment.PATHS;
                if (self2.canQuery()) {
                    // Same as kind 0 but with consumer mode 1.
                    SwipeFragment.MAIN_HANDLER.post(new ConsumerRunnable(callback2, doc2, 1));
                } else {
                    self2.loadState.set(0);
                }
                return;
        }
    }
}
