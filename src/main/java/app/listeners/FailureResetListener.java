package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A read failed: clears the flag that kept a second one from starting, so the next try can run.
 */
public final class FailureResetListener implements OnFailureListener {
    public final AtomicBoolean flag;
    public final int kind;

    public FailureResetListener(AtomicBoolean flag, int kind) {
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        // Only the flag changes; the error is neither shown nor logged, and kind is not read.
        this.flag.set(false);
    }
}
