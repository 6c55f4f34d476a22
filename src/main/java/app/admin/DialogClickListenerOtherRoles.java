/*
 * Handles dialog confirmations for both the admin user editor and the profile edit screen,
 * choosing the action by a kind fixed at construction. Kinds 0 and 1 update a user's date or text
 * field through the admin holder. Kind 2 takes a single choice from a list dialog, kind 3 joins
 * several chosen options, and any other kind takes free text. Kinds 2 and up show the value in a
 * label and save it through the profile activity's updateField. Each slot holds a different object
 * for each kind, so callers must match the casts in onClick.
 */
package app.admin;

import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.chat.canadadating.Profile.ProfileEditActivity;
import com.chat.canadadating.R;

import dialogs.ChoiceDialog;
import pool.SettingsCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    public DialogClickListener(MessageMenuHolder owner, EditText input, String userId, String field) {
        kind = 1;
        this.owner = owner;
        this.primary = input;
        this.secondary = userId;
        extra = field;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Loop counter for the multi-choice join in kind 3.
        int index = 0;
        Object secondary = this.secondary;
        Object extra = this.extra;
        Object primary = this.primary;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                {
                    MessageMenuHolder holder = (MessageMenuHolder) owner;
                    Calendar calendar = Calendar.getInstance();
                    DatePicker datePicker = (DatePicker) primary;
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int dayOfMonth = datePicker.getDayOfMonth();
                    TimePicker timePicker = (TimePicker) extra;
                    calendar.set(year, month, dayOfMonth, timePicker.getCurrentHour().intValue(),
                            timePicker.getCurrentMinute().intValue(), 0);
                    Date time = calendar.getTime();
                    holder.updateDateField((String) secondary, time);
                    return;
                }
            case 1:
                {
                    MessageMenuHolder holder = (MessageMenuHolder) owner;
                    String value = ((EditText) primary).getText().toString().trim();
                    if (value.isEmpty()) {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(holder.context, "Cannot be empty", 0).show();
                    } else {
                        String field = (String) extra;
                        String message = field.replace("_", " ").toUpperCase() + " updated";
                        holder.updateUserField((String) secondary, field, value, message);
                        if ("user_name".equals(field)) {
                            holder.binding.userNameText.setText(value);
                        }
                    }
                    return;
                }
            case 2:
                {
                    ProfileEditActivity activity = (ProfileEditActivity) owner;
                    // The dialog must be a ChoiceDialog here; if its list view is null, the click
                    // does nothing and nothing is saved.
                    AbsListView listView = ((ChoiceDialog) dialog).controller.listView;
                    if (listView != null) {
                        int checkedItemPosition = listView.getCheckedItemPosition();
                        // -1 is AbsListView.INVALID_POSITION, meaning no row is checked, so the
                        // user is prompted to choose instead of the options being indexed.
                        if (checkedItemPosition == -1) {
                            activity.showMessage(R.string.preference_not_selected);
                        } else {
                            String[] options = (String[]) extra;
                            // extra holds the option labels, indexed by the checked row; that
                            // label is shown in the TextView in primary and saved under the field
                            // named by secondary.
                            String choice = options[checkedItemPosition];
                            ((TextView) primary).setText(choice);
                            String selected = options[checkedItemPosition];
                            activity.updateField((String) secondary, selected);
                        }
                    }
                    return;
                }
            case 3:
                {
                    ProfileEditActivity activity = (ProfileEditActivity) owner;
                    StringBuilder builder = new StringBuilder();
                    ArrayList list;
                    // Join the selected options into a comma-separated list.
                    while (true) {
                        // primary holds the checked positions, as Integers, into the options in
                        // extra; for positions [2, 0] and options {"English", "French",
                        // "Spanish"}, the result is "Spanish, English", with no separator after
                        // the last item.
                        list = (ArrayList) primary;
                        if (index >= list.size()) {
                            break;
                        }
                        int position = (Integer) list.get(index);
                        builder.append(((String[]) extra)[position]);
                        if (index < list.size() - 1) {
                            builder.append(", ");
                        }
                        index++;
                    }
                    String languages = builder.toString();
                    // No checked positions produce an empty string, which is reported to the user
                    // rather than saved.
                    boolean empty = languages.isEmpty();
                    SettingsCache listPool = activity.listPool;
                    if (empty) {
                        activity.showMessage(R.string.preference_not_selected);
                    } else {
                        ((TextView) secondary).setText(languages);
                        activity.updateField("user_language", languages);
                    }
                    // The position list is cleared and returned to the activity's pool on both
                    // paths, so the caller must not use it after this click.
                    list.clear();
                    listPool.release(list);
                    return;
                }
            default:
                {
                    ProfileEditActivity activity = (ProfileEditActivity) owner;
                    // The text is trimmed; blank input is rejected, and otherwise it is shown in
                    // the TextView in extra and saved under the field named by secondary.
                    String value = ((EditText) primary).getText().toString().trim();
                    if (value.isEmpty()) {
                        activity.showMessage(R.string.preference_not_selected);
                    } else {
                        ((TextView) extra).setText(value);
                        activity.updateField((String) secondary, value);
                    }
                    return;
                }
        }
    }

    /**
     * Arguments are taken as owner, primary, extra, secondary, kind.
     */
    public DialogClickListener(Object owner, Object primary, Object extra, Object secondary, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.extra = extra;
        this.secondary = secondary;
    }
}
