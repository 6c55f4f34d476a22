/*
 * Handles a click in AccountSettings' text edit dialog. The trimmed input replaces the label text
 * and is saved through updateField under the key, but only when it is non-empty and differs from
 * the text shown before. The single constructor always sets kind 0, so every click takes that
 * branch.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.Settings.AccountSettings;


public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity owner;
    public final TextView labelView;
    public final TextView inputView;
    /**
     * Held as Object, yet only the CharSequence from the constructor is stored here; it is
     * compared by its string form.
     */
    public final Object previous;
    public final String key;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        String key = this.key;
        Object previous = this.previous;
        TextView inputView = this.inputView;
        TextView labelView = this.labelView;
        AppCompatActivity owner = this.owner;
        switch (this.kind) {
            case 0:
                AccountSettings accountSettings = (AccountSettings) owner;
                String entered = ((EditText) inputView).getText().toString().trim();
                // With a previous "Toronto", an input of " Toronto " trims to the same text and
                // changes nothing. An empty input is ignored as well, so this dialog cannot clear
                // a field.
                if (!entered.isEmpty() && !entered.equals(((CharSequence) previous).toString())) {
                    labelView.setText(entered);
                    accountSettings.updateField(key, entered);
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
