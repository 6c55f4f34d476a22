package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.canadadating.Profile.ProfileEditActivity;
import com.chat.canadadating.Settings.AccountSettings;

import java.util.Locale;

/**
 * Dialog button handler shared by the account settings and profile edit screens; which constructor
 * was used sets kind.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final g.l_2 owner;
    public final TextView labelView;
    public final TextView inputView;
    public final Object previous;
    public final String key;

    public DialogClickListener(ProfileEditActivity activity, TextView nameView, TextView detailView, TextView targetView, String key) {
        this.kind = 1;
        this.owner = activity;
        this.labelView = nameView;
        this.inputView = detailView;
        this.previous = targetView;
        this.key = key;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = this.key;
        Object obj = this.previous;
        TextView textView = this.inputView;
        TextView textView2 = this.labelView;
        g.l_2 activityContext = this.owner;
        switch (this.kind) {
            case 0:
                String[] keys = AccountSettings.fieldKeys;
                AccountSettings accountSettings = (AccountSettings) activityContext;
                String trim = ((EditText) textView).getText().toString().trim();
                // Empty input and unchanged text are both ignored, so no update is sent.
                if (!trim.isEmpty() && !trim.equals(((CharSequence) obj).toString())) {
                    textView2.setText(trim);
                    accountSettings.updateField(str, trim);
                    return;
                }
                return;
            default:
                ProfileEditActivity profileEditActivity = (ProfileEditActivity) activityContext;
                int requestCode = ProfileEditActivity.REQUEST_CODE;
                // Locale.US keeps the "name (detail)" formatting independent of the device locale.
                String formatted = String.format(Locale.US, "%s (%s)", textView2.getText(), textView.getText());
                ((TextView) obj).setText(formatted);
                profileEditActivity.saveField(str, formatted);
                return;
        }
    }

    public DialogClickListener(AccountSettings settings, EditText input, CharSequence previousText, TextView textView, String key) {
        this.kind = 0;
        this.owner = settings;
        this.inputView = input;
        this.previous = previousText;
        this.labelView = textView;
        this.key = key;
    }
}
