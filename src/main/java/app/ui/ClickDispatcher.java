package app.ui;

import android.view.View;

import app.network.ConnectivityHelper;
import app.users.CardViewHolder;

import com.chat.canadadating.Users.UsersClass;

/*
 * Its other kinds, whose owners are not in the build yet, and its renamed library internals are kept
 * unchanged in ClickDispatcherRoles.java, which stays out of the build.
 */

public final class ClickDispatcher implements View.OnClickListener {

    // Fields
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {

        this.kind = kind;
        this.target = target;

    }

    @Override
    public final void onClick(View v) {

        switch(this.kind) {
            case 13: {

                final CardViewHolder holder3 = (CardViewHolder) this.target;

                final int position = holder3.getBindingAdapterPosition();

                if (position != -1 && position < holder3.adapter.users.size()) {

                    final UsersClass user = (UsersClass) holder3.adapter.users.get(position);

                    if (user != null) {

                        ConnectivityHelper.getInstance(holder3.adapter.listener.requireContext()).runForUser(user.getUser_uid(), new DelayedCallback(holder3.adapter, 13));

                    }

                }

                break;
            }

        }

    }

}
