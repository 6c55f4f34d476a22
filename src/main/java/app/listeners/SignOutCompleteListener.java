package app.listeners;

import android.content.Intent;

import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Ends SettingsActivity's sign-out once the offline write is done: the user is signed out and the
 * app starts again at its start screen.
 */
public final class SignOutCompleteListener implements OnCompleteListener {
    public final SettingsActivity activity;
    public final int kind;

    public SignOutCompleteListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        SettingsActivity activity = this.activity;
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(activity, StartActivity.class);
        // Clearing the task leaves no screen of the signed-out session to go back to.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
