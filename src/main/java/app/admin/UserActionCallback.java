/*
 * Turns a fetched user document into one of three admin actions chosen by kind, all using the
 * holder's context and Firestore. Kind 0 builds a date and time editor seeded from user_online and
 * shows it in a dialog whose buttons hand the pickers and user id to other listeners. Other kinds
 * gather the document's photo list through MessageMenuHolder.collectPhotos and pass it, with the
 * user's document reference, to deletePhotos. When there is nothing to delete, a toast is shown
 * instead.
 */
package app.admin;

import com.google.firebase.firestore.DocumentSnapshot;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Calendar;
import java.util.Date;

/**
 * Receives a user's document for the admin user menu in {@link MessageMenuHolder}.
 * Branches on {@code kind}: 0 = edit the online timestamp, 1 and 2 = delete the user's
 * photos (passing {@code true} and {@code false} respectively).
 */
public final class UserActionCallback implements Consumer {
    public final int kind;
    public final MessageMenuHolder owner;
    public final String userId;
    public UserActionCallback(MessageMenuHolder owner, String userId, int kind) { this.kind = kind; this.owner = owner; this.userId = userId; }

    @Override public void accept(Object result) {
        // The raw Consumer passes an Object, so a result that is not a DocumentSnapshot throws
        // ClassCastException.
        DocumentSnapshot doc = (DocumentSnapshot) result;
        switch (kind) {
            case 0: {
                MessageMenuHolder holder = owner;
                Date currentOnline = doc.getDate("user_online");
                // With no stored online time, the editor starts at the current moment.
                if (currentOnline == null) currentOnline = new Date();
                
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentOnline);
                
                android.widget.ScrollView scrollView = new android.widget.ScrollView(holder.context);
                android.widget.LinearLayout layout = new android.widget.LinearLayout(holder.context);
                layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                // setPadding takes pixels, so the on-screen spacing varies with screen density.
                layout.setPadding(50, 20, 50, 10);
                
                android.widget.EditText currentTimeText = new android.widget.EditText(holder.context);
                // The disabled field shows the stored value in a 24-hour pattern using the
                // device's default locale, for comparison with the picker values below.
                currentTimeText.setText("Current: " + 
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                        .format(currentOnline));
                currentTimeText.setEnabled(false);
                currentTimeText.setTextSize(14);
                layout.addView(currentTimeText);
                
                android.widget.DatePicker datePicker = new android.widget.DatePicker(holder.context);
                // Calendar.MONTH is zero-based, as DatePicker expects, so a stored March date
                // opens with month 2 selected; no change listener is attached.
                datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                           cal.get(Calendar.DAY_OF_MONTH), null);
                datePicker.setCalendarViewShown(false);
                layout.addView(datePicker);
                
                android.widget.TimePicker timePicker = new android.widget.TimePicker(holder.context);
                // 24-hour mode matches HOUR_OF_DAY, so 21:30 shows as 21 and 30 rather than 9 PM.
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                layout.addView(timePicker);
                
                // The ScrollView wraps both pickers so the dialog content can scroll when it is
                // taller than the screen.
                scrollView.addView(layout);
                
                // Update hands the pickers and id to DialogClickListener kind 0, and Set to Now
                // hands the id to ProfileClickListener kind 1. Cancel has no listener, so it only
                // dismisses.
                new android.app.AlertDialog.Builder(holder.context)
                    .setTitle("Edit Online Timestamp")
                    .setView(scrollView)
                    .setPositiveButton("Update", new DialogClickListener(holder, datePicker, timePicker, userId, 0))
                    .setNeutralButton("Set to Now", new ProfileClickListener(1, holder, userId))
                    .setNegativeButton("Cancel", null)
                    .show();
                return;
            }
            case 1: {
                MessageMenuHolder holder = owner;
                // The true passed here and to deletePhotos is the only difference from the default
                // branch; an empty list shows a toast instead.
                java.util.ArrayList<String> photos = MessageMenuHolder.collectPhotos(doc, true);
                if (photos.isEmpty()) {
                    android.widget.Toast.makeText(holder.context, "No photos to delete", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    holder.deletePhotos(photos, holder.firestore.collection("users").document(userId), true);
                }
                return;
            }
            default: {
                // Every kind other than 0 and 1 lands here and runs the same steps with false.
                MessageMenuHolder holder = owner;
                java.util.ArrayList<String> photos = MessageMenuHolder.collectPhotos(doc, false);
                if (photos.isEmpty()) {
                    android.widget.Toast.makeText(holder.context, "No photos to delete", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    holder.deletePhotos(photos, holder.firestore.collection("users").document(userId), false);
                }
                return;
            }
        }
    }
}
