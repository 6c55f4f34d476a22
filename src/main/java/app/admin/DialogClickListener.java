/*
 * Handles the positive click of the admin user-editing dialogs, turning the dialog's inputs into a
 * field update on the holder. Kind 0 combines a date picker and a time picker into one Date for a
 * date field. Kind 1 writes the trimmed text of an input into a named user field. The four untyped
 * slots hold different objects for each kind and are cast back in onClick, so each caller must
 * fill them in the order its kind expects.
 */
package app.admin;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;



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
                    // DatePicker months are zero-based, as Calendar's are, so the month passes
                    // through unchanged; seconds are set to zero.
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
                        Toast.makeText(holder.context, "Cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        String field = (String) extra;
                        // For the field "user_name", the toast text becomes "USER NAME updated".
                        String message = field.replace("_", " ").toUpperCase() + " updated";
                        holder.updateUserField((String) secondary, field, value, message);
                        // Only the user name field also refreshes the header label on the holder's
                        // screen.
                        if ("user_name".equals(field)) {
                            holder.binding.userNameText.setText(value);
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Arguments are taken as owner, primary, extra, secondary, so extra comes before secondary
     * here, unlike the field order.
     */
    public DialogClickListener(Object owner, Object primary, Object extra, Object secondary, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.extra = extra;
        this.secondary = secondary;
    }
}
