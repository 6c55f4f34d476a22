package app.listeners;

import android.app.ProgressDialog;
import android.view.View;

import app.admin.ActionRunnable2;

import com.chat.canadadating.Settings.PasswordActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.EmailAuthProvider;

/**
 * PasswordActivity's clicks: kind 0 is the toolbar's back arrow; kind 1 is submit, which confirms
 * the current password where the screen asks for it and then changes the password on the
 * activity's executor.
 */
public final class PasswordClickListener implements View.OnClickListener {
    public final PasswordActivity activity;
    public final int kind;

    public PasswordClickListener(PasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final PasswordActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            default: {
                // The new password is trimmed, but the current password is sent exactly as typed.
                final String newPassword = ((TextInputEditText) activity.binding.passwordInput).getText().toString().trim();
                String currentPassword = ((TextInputEditText) activity.binding.currentPasswordInput).getText().toString();
                // The dialog is indeterminate and not cancelable, so the user cannot dismiss it
                // while the change runs.
                activity.progressDialog = ProgressDialog.show(activity, null, activity.confirmText, true, false);
                // The change is built once. It runs either at once or after reauthentication
                // succeeds.
                final ActionRunnable2 change = new ActionRunnable2(8, activity, newPassword);
                // The current-password field is hidden only for a Google account with no stored
                // password; everywhere else the password is confirmed first.
                if (activity.hasGoogleProvider && !activity.hasPassword) {
                    activity.executor.execute(change);
                } else {
                    // The change runs only once the current password is accepted. On failure it
                    // never runs, and FailureToastListener kind 2 is told instead.
                    activity.currentUser.reauthenticate(EmailAuthProvider.getCredential(activity.userEmail, currentPassword))
                            .addOnSuccessListener(result -> activity.executor.execute(change))
                            .addOnFailureListener(new FailureToastListener(activity, 2));
                }
            }
        }
    }
}
