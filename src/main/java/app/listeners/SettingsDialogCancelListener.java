/*
 * Dialog cancel listener that clears one suppressFlags entry of the settings activity, so the
 * control guarded by that index accepts clicks again once the dialog is cancelled.
 */
package app.listeners;

import android.content.DialogInterface;

import com.chat.canadadating.Settings.SettingsActivity;

public final class SettingsDialogCancelListener implements DialogInterface.OnCancelListener {

    public final SettingsActivity activity;
    public final int index;

    public SettingsDialogCancelListener(SettingsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.suppressFlags[index] = false;
    }
}
