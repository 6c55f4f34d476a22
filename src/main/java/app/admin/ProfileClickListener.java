package app.admin;

import android.content.DialogInterface;

import java.util.Date;

/**
 * Click listener of the admin user tools. Action 1 is the "Set to Now" button of the online-time
 * editor of a reported user. The view actions of the user edit screen are in
 * ProfileClickListenerOtherRoles.java, out of the build with that screen.
 */
public final class ProfileClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Object target;

    public final String userId;

    public ProfileClickListener(int action, Object target, String userId) {
        this.action = action;
        this.target = target;
        this.userId = userId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((MessageMenuHolder) this.target).updateDateField(this.userId, new Date());
    }
}
