package app.admin;

import android.widget.Toast;

import app.callbacks.ReportUserCallback;

/**
 * Told when a reported user's profile cannot be shown: the row says why.
 */
public final class PendingActionCallback implements ReportUserCallback {
    public final MessageMenuHolder holder;

    public PendingActionCallback(MessageMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMessage(String message) {
        // The message is shown as given, as a short toast on the row's context.
        Toast.makeText(holder.context, message, Toast.LENGTH_SHORT).show();
    }
}
