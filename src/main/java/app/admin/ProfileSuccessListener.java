package app.admin;

import android.app.AlertDialog;

import com.chat.canadadating.Reports.AdminMessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener of the admin tasks; kind 0 ends the sending of an admin message once both
 * copies are written, kind 6 closes the user field editor once the user is saved.
 */
public final class ProfileSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ProfileSuccessListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                AdminMessageActivity activity = (AdminMessageActivity) this.target;
                activity.afterMessageSent((String) this.extra);
                activity.finishSending();
                return;
            case 6:
                ((AlertDialog) this.extra).dismiss();
                ((UserEditViewHolder) this.target).showError("Profile saved");
                return;
        }
    }
}
