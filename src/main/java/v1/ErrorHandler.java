package v1;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs the failure of a list reload that has no screen state to undo (kind 10: comments, kind 20:
 * a user's posts).
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final int kind;

    public ErrorHandler(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(final Throwable error) {
        // The kind shows in the log, as "Reload 10 failed"; nothing is retried or undone.
        Log.w("ErrorHandler", "Reload " + this.kind + " failed", error);
    }
}
