package app.actions;

import android.content.Intent;

import com.chat.canadadating.Delete.DeleteActivity;
import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Kind 1 follows the new sign-in that account deletion asks for and starts the deletion; kind 2
 * follows the deletion and, once the account is gone, returns to the start screen.
 */
public final class ReadyCallback implements OnCompleteListener {
    public final int kind;
    public final DeleteActivity activity;

    public ReadyCallback(DeleteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        DeleteActivity activity = this.activity;
        // Both kinds stop on failure; getException can be null, hence the fallback text.
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            activity.showMessage(exception != null ? exception.getMessage() : "Unknown error");
            return;
        }
        switch (this.kind) {
            case 1:
                // Deletion starts only after the new sign-in task succeeded.
                activity.startDeletion();
                return;
            default:
                activity.showMessage("Account deleted");
                // The user is signed out before the restart, and the flags clear the back stack,
                // so back cannot return to this screen.
                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(activity, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
        }
    }
}
