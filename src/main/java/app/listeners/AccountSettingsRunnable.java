package app.listeners;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.AccountSettings;

/**
 * Kind 5 tells the user that a change could not be saved.
 */
public final class AccountSettingsRunnable implements Runnable {
    public final int kind;
    public final AccountSettings settings;

    public AccountSettingsRunnable(AccountSettings settings, int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public final void run() {
        // Only kind 5 has an effect; any other kind returns without doing anything.
        switch (this.kind) {
            case 5:
                this.settings.showToast(R.string.account_save_failed);
                return;
        }
    }
}
