/*
 * Saves the user edit dialog by turning every editor in the field map into a Firestore value and
 * sending them as one update to the user's document. Key suffixes set by
 * UserEditViewHolder.openEditor choose the type: __ts text is parsed back with the same pattern
 * formatTimestamp uses, __bool text becomes a Boolean, and other text is stored as a trimmed
 * string. Success goes to ProfileSuccessListener mode 6 with the dialog, and failure goes to
 * ProfileFailureListener code 0.
 */
package app.admin;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.Timestamp;

public final class ProfileSaveClickListener implements View.OnClickListener {
    public final UserEditViewHolder holder;
    public final AlertDialog dialog;
    public final String userId;
    public final Map<String, EditText> fieldValues;

    public ProfileSaveClickListener(UserEditViewHolder holder, AlertDialog dialog, String userId, LinkedHashMap<String, EditText> fieldValues) {
        this.holder = holder;
        this.dialog = dialog;
        this.userId = userId;
        this.fieldValues = fieldValues;
    }

    @Override
    public void onClick(View v) {
        String validatedUserId = userId;
        // Without a user id or a Firestore instance, nothing is written.
        if (TextUtils.isEmpty(validatedUserId) || holder.firestore == null) {
            holder.showError("Invalid user");
            return;
        }

        Map<String, Object> updates = new HashMap<>();
        // This matches formatTimestamp's pattern, so a shown date parses back to the same second;
        // Z reads the numeric zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy 'at' HH:mm:ss 'UTC'Z", Locale.ENGLISH);

        for (Map.Entry<String, EditText> entry : fieldValues.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue().getText().toString().trim();

            if (key.endsWith("__ts")) {
                // Stripping the suffix gives the real field name: "x__ts" writes field "x".
                String realKey = key.replace("__ts", "");
                String text = (String) value;
                // Empty text and the "Not set" placeholder leave the field out of the map, so its
                // stored date is kept.
                if (!text.isEmpty() && !"Not set".equals(value)) {
                    try {
                        Date date = sdf.parse(text);
                        if (date != null) {
                            updates.put(realKey, new Timestamp(date));
                        }
                    } catch (Exception e) {
                        // An unparseable date stops the save, so the edit is not lost silently.
                        holder.showError("Invalid date: " + realKey);
                        return;
                    }
                }
            } else {
                if (key.endsWith("__bool")) {
                    key = key.replace("__bool", "");
                    // parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
                    // are saved as false.
                    value = Boolean.parseBoolean((String) value);
                }
                updates.put(key, value);
            }
        }

        // update writes only the keys in the map; fields without an editor, such as numbers, stay
        // unchanged.
        holder.firestore.collection("users")
                .document(validatedUserId)
                .update(updates)
                .addOnSuccessListener(new ProfileSuccessListener(6, holder, dialog))
                .addOnFailureListener(new ProfileFailureListener(holder, 0));
    }
}
