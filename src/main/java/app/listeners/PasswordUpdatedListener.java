package app.listeners;

import android.widget.Toast;

import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success of PasswordActivity's password change: the progress dialog goes, the change is
 * confirmed and the screen closes.
 */
public final class PasswordUpdatedListener implements OnSuccessListener {
    public final PasswordActivity activity;
    public final String newPassword;
    public final int kind;

    public PasswordUpdatedListener(PasswordActivity activity, String newPassword, int kind) {
        this.activity = activity;
        this.newPassword = newPassword;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        PasswordActivity activity = this.activity;
        activity.dismissDialog();
        Toast.makeText(activity, activity.updatedText, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
