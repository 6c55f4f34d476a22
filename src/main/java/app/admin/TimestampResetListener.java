package app.admin;

import android.content.DialogInterface;

import com.chat.canadadating.Settings.AccountSettings;

/**
 * Kind 2 takes the height picked in the account settings list: a new value is shown and saved.
 */
public final class TimestampResetListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AccountSettings settings;
    public final String current;

    public TimestampResetListener(int kind, AccountSettings settings, String current) {
        this.kind = kind;
        this.settings = settings;
        this.current = current;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 2:
                // which indexes heightOptions, so the dialog's list must come from that same array
                // in the same order.
                String picked = this.settings.heightOptions[which];
                // Picking the height already shown saves nothing; the dialog closes either way.
                if (!picked.equals(this.current)) {
                    this.settings.binding.heightText.setText(picked);
                    this.settings.updateField(AccountSettings.fieldKeys[1], picked);
                }
                dialog.dismiss();
                return;
        }
    }
}
