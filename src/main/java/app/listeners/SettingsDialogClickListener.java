/*
 * Dialog button listener that clears the suppressFlags entry at its index on any button press,
 * whatever the value of which, so the control guarded by that index accepts clicks again.
 */
package app.listeners;

import android.content.DialogInterface;

import com.chat.canadadating.Settings.SettingsActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int index;

    public SettingsDialogClickListener(SettingsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.suppressFlags[index] = false;
    }
}
