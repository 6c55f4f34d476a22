package app.admin;

import app.listeners.UserStatusManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Success listener of several owners, chosen by kind; kind 7 loads the stored "status_enabled"
 * setting of UserStatusManager's user document into its flags.
 */
public final class TaskSuccessListener implements OnSuccessListener {

    public final Object owner;
    public final int kind;

    public TaskSuccessListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            default: {
                // A missing field counts as enabled, the state the manager starts with.
                Boolean enabled = ((DocumentSnapshot) result).getBoolean("status_enabled");
                ((UserStatusManager) this.owner).setFlag(1, !Boolean.FALSE.equals(enabled));
            }
        }
    }
}
