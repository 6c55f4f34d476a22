package app.ui;

import android.widget.Toast;

import app.callbacks.ReportUserCallback;
import app.users.UsersAdapter;

/**
 * One class serves many interfaces, and type picks the branch in each method. The target's class
 * must match that branch, or the cast fails with a ClassCastException when the callback runs.
 * Its other types, whose owners are not in the build yet, and its renamed library internals are
 * kept unchanged in DelayedCallbackRoles.java, which stays out of the build.
 */
public final class DelayedCallback implements ReportUserCallback
{
    public final Object target;
    public final int type;

    public DelayedCallback(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    /**
     * Types 2, 6, 8 and 13 have their own holders; any other type treats target as a ReportHolder.
     */
    @Override
    public void onMessage(String s)
    {
        switch (type)
        {
            case 13:
            {
                // The toast shows on every message, and s is ignored in this branch.
                UsersAdapter fvh = (UsersAdapter) target;
                Toast.makeText(fvh.listener.requireContext(), fvh.titleRes, Toast.LENGTH_SHORT)
                     .show();

                break;
            }
        }
    }
}
