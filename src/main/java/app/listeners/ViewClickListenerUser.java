package app.listeners;

import android.view.View;

import app.connectivity.ConnectivityHelper;

import com.chat.canadadating.Users.UsersClass;

/**
 * Kind 1 of ViewClickListener.onClick, moved here unchanged while Users.UsersClass and
 * app.connectivity.ConnectivityHelper (the swipe deck's) are missing; it goes back into the switch
 * when they come in.
 */
final class ViewClickListenerUser {
    static void onClick(View view) {
        // The switch is fixed at 1, so case 1 always runs.
        switch (1) {
            case 1:
                Object tag = view.getTag();
                // getTag may return null, which fails instanceof, so nothing happens.
                if (tag instanceof UsersClass) {
                    // Only views tagged with a user object trigger a load; other tags are ignored.
                    ConnectivityHelper.getInstance(view.getContext()).loadUser(((UsersClass) tag).getUser_uid(), null);
                    return;
                }
                return;
        }
    }
}
