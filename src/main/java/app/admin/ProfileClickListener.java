package app.admin;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import app.network.ConnectivityHelper;
import app.ui.DelayedCallback;

import java.util.Date;

/**
 * Click listener of the admin user tools. As a view listener, action 0 loads the user of a search
 * result row for its editor; its menu action is in ProfileClickListenerOtherRoles.java. As a
 * dialog listener, action 1 is the "Set to Now" button of the online-time editor of a reported
 * user.
 */
public final class ProfileClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    public final int action;

    public final Object target;

    public final String userId;

    public final UserEditViewHolder holder;

    public ProfileClickListener(UserEditViewHolder userEditViewHolder, int action) {
        this.action = action;
        this.holder = userEditViewHolder;
        this.target = userEditViewHolder;
        this.userId = null;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // Action 0 reloads the selected user; it needs a non-empty user id and a holder that
            // has not been destroyed.
            case 0:
                UserEditViewHolder userEditViewHolder = this.holder;
                if (TextUtils.isEmpty(userEditViewHolder.userId) || userEditViewHolder.destroyed.get()) {
                    userEditViewHolder.showError("User information not available");
                    return;
                }
                // The reply goes to a DelayedCallback built with mode 8, which handles the fetched
                // user on the holder.
                ConnectivityHelper.getInstance(userEditViewHolder.context).requestUser(userEditViewHolder.userId, new DelayedCallback(userEditViewHolder, 8));
                return;
        }
    }

    public ProfileClickListener(int action, Object target, String userId) {
        this.holder = null;
        this.action = action;
        this.target = target;
        this.userId = userId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((MessageMenuHolder) this.target).updateDateField(this.userId, new Date());
    }
}
