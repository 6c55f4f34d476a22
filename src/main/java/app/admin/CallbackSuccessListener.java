package app.admin;

import android.content.Intent;

import app.chat.scrolling.BlockCheckCallback;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.Register.RegistrationIntroActivity;
import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Success listener of a user document read. Mode 9: after a Google sign-in, a user with a profile
 * goes to MainActivity; one without goes to the sign-up steps that build the profile. Mode 16: the
 * second read of a block check (users/{uid}/block/{other}); the user blocked the other when the
 * document exists.
 */
public final class CallbackSuccessListener implements OnSuccessListener<DocumentSnapshot> {
    public final Object target;
    public final int mode;

    public CallbackSuccessListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onSuccess(DocumentSnapshot snapshot) {
        // Any other mode does nothing.
        switch (this.mode) {
            case 9: {
                StartActivity activity = (StartActivity) this.target;
                Intent intent;
                if (snapshot.exists()) {
                    intent = new Intent(activity, MainActivity.class);
                    // Clearing the task keeps back from returning to the start screen; the sign-up
                    // path keeps it on the stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent = new Intent(activity, RegistrationIntroActivity.class);
                    // Marks that the user arrived through Google sign-in.
                    intent.putExtra("extra_google_flow", true);
                }
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 16:
                ((BlockCheckCallback) this.target).onResult(snapshot.exists(), false);
                return;
        }
    }
}
