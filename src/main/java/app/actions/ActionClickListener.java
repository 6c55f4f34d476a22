/*
 * Handles two click actions that begin a delete, chosen by mode. Mode 0 guards a delete of one
 * collection: it refuses when that collection is already marked pending or when three deletes are
 * active, and otherwise asks for confirmation and hands a DeleteRunnable to the positive button.
 * Mode 1 reauthenticates the current user with the typed password and passes the result to a
 * ReadyCallback. The fields are untyped, so each mode casts them to the types it expects, and a
 * mismatch between mode and arguments fails with ClassCastException at click time.
 */
package app.actions;

import app.admin.ActivityActionListener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;

import androidx.appcompat.app.AppCompatActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Each mode reads these differently: mode 0 expects a BulkDeleteActivity, the collection key
     * and its display name; mode 1 expects a DeleteActivity, the password EditText and the dialog
     * to close.
     */
    public final Object target, argument, extra;

    public ActionClickListener(AppCompatActivity target, Object argument, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                BulkDeleteActivity bulkDeleteActivity = (BulkDeleteActivity) target;
                String collection = (String) argument;
                String collectionName = (String) extra;

                DeleteRunnable deleteAction = new DeleteRunnable(bulkDeleteActivity, collection, 0);

                // pendingStatus may have no entry for this collection, which gives null; that
                // counts as not in progress, so only an explicit true blocks the delete.
                Boolean inProgress = (Boolean) bulkDeleteActivity.pendingStatus.get(collection);
                String progressMessage = null;
                boolean canProceed = true;

                if (inProgress != null && inProgress) {
                    progressMessage = "Deletion already in progress for " + collectionName;
                    canProceed = false;
                } else if (bulkDeleteActivity.activeCount.get() >= 3) {
                    progressMessage = "Maximum concurrent operations reached";
                    canProceed = false;
                }

                if (canProceed) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(bulkDeleteActivity);
                    String title = "Delete " + collectionName;
                    builder.setTitle(title);
                    // collectionName must not be null here, because toLowerCase would throw on it.
                    builder.setMessage("Are you sure you want to delete all " + collectionName.toLowerCase() + "? This action cannot be undone.");
                    // This click deletes nothing itself; deleteAction is only handed to the
                    // positive button's listener.
                    builder.setPositiveButton(2131886300, new ActivityActionListener(deleteAction, 6));
                    builder.setNegativeButton(2131886221, null);
                    builder.show();
                } else {
                    bulkDeleteActivity.showToast(progressMessage);
                }
                break;

            case 1:
                DeleteActivity deleteActivity = (DeleteActivity) target;
                EditText editText = (EditText) argument;
                AlertDialog alertDialog = (AlertDialog) extra;

                String password = editText.getText().toString();
                // An empty password shows the same string as a field error and as a message, and
                // it leaves the dialog open so the user can type again.
                if (password.isEmpty()) {
                    editText.setError(deleteActivity.getString(2131886363));
                    deleteActivity.showMessage(deleteActivity.getString(2131886363));
                } else {
                    String email = deleteActivity.currentUser.getEmail();
                    if (email == null) {
                        deleteActivity.showMessage(deleteActivity.getString(2131886805));
                    } else {
                        // Both values are already known to be non-empty here; the checks throw if
                        // that ever stops holding, instead of building a credential from empty
                        // values.
                        Preconditions.checkNotEmpty(email);
                        Preconditions.checkNotEmpty(password);

                        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
                        deleteActivity.currentUser.reauthenticate(credential)
                                .addOnCompleteListener(new ReadyCallback(deleteActivity, 1));
                    }
                    // The dialog closes once a non-empty password was entered, whether or not an
                    // email was found, and before reauthentication finishes.
                    alertDialog.dismiss();
                }
                break;

        }
    }
}
