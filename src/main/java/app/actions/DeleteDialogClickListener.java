package app.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.UserInfo;

import com.chat.canadadating.Delete.DeleteActivity;
import com.chat.canadadating.R;

/**
 * Kind 2 is the "delete account" confirmation: it asks for the password again, in a dialog that
 * stays open until the password is accepted, or for a Google sign-in when the account has no
 * password.
 */
public final class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeleteActivity activity;

    public DeleteDialogClickListener(DeleteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only kind 2 is handled; any other kind leaves the click doing nothing.
        switch (this.kind) {
            case 2:
                boolean hasPassword = false;
                // One "password" provider among all linked providers is enough; any account
                // without one gets the Google sign-in instead.
                for (UserInfo provider : this.activity.currentUser.getProviderData()) {
                    hasPassword |= "password".equals(provider.getProviderId());
                }
                if (!hasPassword) {
                    this.activity.googleSignInLauncher.launch(GoogleSignIn.getClient(this.activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(this.activity.getString(R.string.default_web_client_id)).requestEmail().build()).getSignInIntent());
                    return;
                }
                EditText input = new EditText(this.activity);
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                input.setHint(R.string.hint_password);
                AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle(R.string.title_confirm_password).setView(input)
                        .setPositiveButton(R.string.action_delete, null).setNegativeButton(R.string.action_cancel, null).create();
                // Set before show(): getButton returns null until the dialog is shown, so any
                // button wiring has to happen in the show listener.
                dialog.setOnShowListener(new DialogShowListener(this.activity, dialog, input));
                dialog.show();
                return;
        }
    }
}
