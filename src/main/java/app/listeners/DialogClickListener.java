package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.Settings.AccountSettings;


/**
 * Dialog button handler shared by the account settings and profile edit screens; which constructor
 * was used sets kind.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity owner;
    public final TextView labelView;
    public final TextView inputView;
    public final Object previous;
    public final String key;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = this.key;
        Object obj = this.previous;
        TextView textView = this.inputView;
        TextView textView2 = this.labelView;
        AppCompatActivity activityContext = this.owner;
        switch (this.kind) {
            case 0:
                AccountSettings accountSettings = (AccountSettings) activityContext;
                String trim = ((EditText) textView).getText().toString().trim();
                // Empty input and unchanged text are both ignored, so no update is sent.
                if (!trim.isEmpty() && !trim.equals(((CharSequence) obj).toString())) {
                    textView2.setText(trim);
                    accountSettings.updateField(str, trim);
                    return;
                }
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
