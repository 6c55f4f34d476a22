package app.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chat.canadadating.Settings.SettingsActivity;

/**
 * OK of a settings choice dialog: shows the checked option in the row and saves it under the
 * row's key, then frees the row's suppress flag.
 */
public final class SettingsChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int index;
    public final String[] options;
    public final TextView target;
    public final String key;

    public SettingsChoiceListener(SettingsActivity activity, int index, String[] options, TextView target, String key) {
        this.activity = activity;
        this.index = index;
        this.options = options;
        this.target = target;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This is -1 when nothing is checked. The range check then skips both the row and the
        // save.
        int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (checked >= 0 && checked < this.options.length) {
            String value = this.options[checked];
            this.target.setText(value);
            this.activity.saveSetting(this.key, value);
        }
        // The flag is cleared whether or not a value was saved.
        this.activity.suppressFlags[this.index] = false;
    }
}
