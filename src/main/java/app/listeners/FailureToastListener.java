package app.listeners;

import android.widget.Toast;

import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure of a PasswordActivity step (confirming the current password or changing it): the
 * progress dialog goes and the error's message is shown.
 */
public final class FailureToastListener implements OnFailureListener {
    public final PasswordActivity activity;
    public final int kind;

    public FailureToastListener(PasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Runs on every failure, whichever step failed; the toast shows the exception's own
        // message.
        this.activity.dismissDialog();
        Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
