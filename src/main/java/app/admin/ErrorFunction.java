package app.admin;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error consumer of a background list refresh that has no screen to report to (kind 2): the error
 * is logged.
 */
public final class ErrorFunction implements Consumer<Throwable> {
    public final int kind;

    public ErrorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        Log.w("ErrorFunction", "Reports refresh failed", error);
    }
}
