/*
 * Handles clicks in the user editor by action code. Action 0 requests the selected user through
 * ConnectivityHelper with a DelayedCallback of code 8. Any other action shows a popup menu at the
 * editor's menu anchor offering only the delete entry, whose clicks go to a
 * PostMenuItemClickListener of code 2.
 */
package app.admin;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.network.ConnectivityHelper;
import app.ui.DelayedCallback;

import com.chat.canadadating.R;

public final class ProfileClickListener implements View.OnClickListener {

    public final int action;

    public final UserEditViewHolder holder;

    public ProfileClickListener(UserEditViewHolder userEditViewHolder, int action) {
        this.action = action;
        this.holder = userEditViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                UserEditViewHolder userEditViewHolder = this.holder;
                // An empty selectedUserId or a destroyed holder shows an error instead of sending
                // the request.
                if (TextUtils.isEmpty(userEditViewHolder.selectedUserId) || userEditViewHolder.destroyed.get()) {
                    userEditViewHolder.showError("User information not available");
                    return;
                }
                ConnectivityHelper.getInstance(userEditViewHolder.context).requestUser(userEditViewHolder.selectedUserId, new DelayedCallback(userEditViewHolder, 8));
                return;
            default:
                UserEditViewHolder userEditViewHolder2 = this.holder;
                if (userEditViewHolder2.destroyed.get()) {
                    return;
                }
                try {
                    PopupMenu popupMenu = new PopupMenu(userEditViewHolder2.context, (TextView) userEditViewHolder2.binding.menuAnchor);
                    // The menu resource is inflated in full and then pruned by the loop below.
                    popupMenu.getMenuInflater().inflate(2131623955, popupMenu.getMenu());
                    Menu menu = popupMenu.getMenu();
                    // Only the delete entry stays in the menu
                    for (int index = menu.size() - 1; index >= 0; index--) {
                        MenuItem item = menu.getItem(index);
                        if (item.getItemId() != R.id.action_delete) {
                            menu.removeItem(item.getItemId());
                        }
                    }
                    popupMenu.setOnMenuItemClickListener(new PostMenuItemClickListener(userEditViewHolder2, 2));
                    popupMenu.show();
                    return;
                } catch (Exception e) {
                    userEditViewHolder2.showError("Unable to show options menu");
                    return;
                }
        }
    }
}
