/*
 * Reports a failed admin-screen task to the user and restores the activity's send controls. The
 * kind fixed at construction picks the branch: kinds 0 and 1 both handle a failed message send,
 * kind 2 a failed image upload, and any other kind a failed download-URL lookup. Each instance is
 * attached to one task as its failure listener.
 */
package app.admin;

import android.widget.ImageButton;

import com.chat.canadadating.Reports.AdminMessageActivity;
import com.google.android.gms.tasks.OnFailureListener;

public final class AdminFailureListener implements OnFailureListener {
    public final int kind;
    public final AdminMessageActivity activity;

    public AdminFailureListener(AdminMessageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        AdminMessageActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    activity.showError("Failed to send message");
                    // The in-flight flag is cleared before the button check, and the send button
                    // is enabled again only when isBusy reports false.
                    activity.sending.set(false);
                    if (!activity.isBusy()) {
                        ((ImageButton) activity.binding.sendButton).setEnabled(true);
                    }
                    return;
                }
            case 1:
                {
                    activity.showError("Failed to send message");
                    activity.sending.set(false);
                    if (!activity.isBusy()) {
                        ((ImageButton) activity.binding.sendButton).setEnabled(true);
                    }
                    return;
                }
            case 2:
                {
                    activity.showError("Failed to upload image");
                    activity.resetImageUpload();
                    return;
                }
            default:
                {
                    activity.showError("Failed to get image URL");
                    activity.resetImageUpload();
                    return;
                }
        }
    }
}
