package app.admin;

import android.widget.Toast;

import app.callbacks.ReportUserCallback;

/**
 * Told when the user who reported a comment cannot be shown: the row says why.
 */
public final class UserReadTaskCallback implements ReportUserCallback {
    public final CommentHolder holder;

    public UserReadTaskCallback(CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMessage(String message) {
        // The message is shown as given, in a short toast on the holder's context.
        Toast.makeText(holder.context, message, Toast.LENGTH_SHORT).show();
    }
}
