package app.chat.scrolling;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Kind 0: a block check could not be read; it counts as no block either way.
 */
public final class CallbackFailureListener implements OnFailureListener {
    public final BlockCheckCallback callback;
    public final int kind;

    public CallbackFailureListener(BlockCheckCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        // Kind is not read; any failure reports no block in either direction.
        this.callback.onResult(false, false);
    }
}
