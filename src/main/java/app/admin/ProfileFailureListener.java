/*
 * Reports a failed Task for the user editor through the holder's showError: action 0 shows the
 * profile-save failure message, and every other action shows the user-data loading error.
 */
package app.admin;

import com.google.android.gms.tasks.OnFailureListener;

public final class ProfileFailureListener implements OnFailureListener {

    public final int action;

    public final UserEditViewHolder holder;

    public ProfileFailureListener(UserEditViewHolder userEditViewHolder, int action) {
        this.action = action;
        this.holder = userEditViewHolder;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.action) {
            case 0:
                this.holder.showError("Failed to save profile");
                return;
            default:
                this.holder.showError("Error loading user data");
                return;
        }
    }
}
