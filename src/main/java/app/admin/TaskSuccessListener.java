package app.admin;

import android.widget.Toast;

import app.listeners.UserStatusManager;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.ApplicationSettingsActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Success listener of several owners, chosen by kind; kind 1 follows ApplicationSettingsActivity's
 * update check: it says whether an update of the app is available. Kind 7 loads the stored
 * "status_enabled" setting of UserStatusManager's user document into its flags.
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
            case 1: {
                // Only UPDATE_AVAILABLE counts; any other availability, such as an update in
                // progress, reads as none.
                boolean available = ((AppUpdateInfo) result).updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
                // owner must be an ApplicationSettingsActivity, used as the toast's context.
                Toast.makeText((ApplicationSettingsActivity) this.owner, available ? R.string.update_available : R.string.update_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            // Every kind other than 1 lands here, so owner must be a UserStatusManager and result
            // a DocumentSnapshot.
            default: {
                // A missing field counts as enabled, the state the manager starts with.
                Boolean enabled = ((DocumentSnapshot) result).getBoolean("status_enabled");
                ((UserStatusManager) this.owner).setFlag(1, !Boolean.FALSE.equals(enabled));
            }
        }
    }
}
