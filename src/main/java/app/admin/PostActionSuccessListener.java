/*
 * Handles successful post-related Firestore tasks for a PostEditHost, using mode to decide what
 * the result means. Mode 0 fills the author label from a user document. Mode 1 counts a likes
 * query and opens the likes-count dialog. Mode 2 confirms the image delete, and any other mode,
 * such as 3 from the check-post menu, opens a date and time editor for post_date. The dialogs pass
 * their input to LikesCountDialogListener, BulkSelectListener and PostDialogClickListener, which
 * do the writes. Every branch returns early once the host is destroyed.
 */
package app.admin;

import android.app.AlertDialog;

import com.chat.canadadating.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Calendar;

import postviews.ItemBinding;

public final class PostActionSuccessListener implements OnSuccessListener {
    public final int mode;
    public final PostEditHost host;

    public PostActionSuccessListener(PostEditHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onSuccess(Object result) {
        switch (mode) {
            case 0: {
                DocumentSnapshot doc = (DocumentSnapshot) result;
                if (host.destroyed) return;
                ItemBinding binding = host.binding;
                if (doc.exists()) {
                    String author = doc.getString("user_name");
                    // An empty or missing user_name keeps whatever the label already shows; only a
                    // missing document switches it to the unknown text.
                    if (!android.text.TextUtils.isEmpty(author)) {
                        binding.postAuthor.setText(author);
                    }
                } else {
                    binding.postAuthor.setText(R.string.comment_unknown);
                }
                break;
            }
            case 1: {
                QuerySnapshot snap = (QuerySnapshot) result;
                if (host.destroyed) return;
                // The current count is the number of like documents fetched: for example, 12
                // documents give 12, which is shown in the message and passed to the dialog
                // listener as the starting value.
                int currentCount = snap.size();
                android.widget.EditText editText = new android.widget.EditText(host.context);
                // Number input keeps the keyboard to digits for LikesCountDialogListener to parse.
                editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                editText.setText(String.valueOf(currentCount));
                editText.setSelectAllOnFocus(true);

                new AlertDialog.Builder(host.context)
                    .setTitle("Edit Likes Count")
                    .setMessage("Current likes: " + currentCount)
                    .setView(editText)
                    .setPositiveButton("Update", new LikesCountDialogListener(host, editText, currentCount))
                    .setNegativeButton("Cancel", null)
                    .show();
                break;
            }
            case 2: {
                if (host.destroyed) return;
                android.widget.Toast.makeText(host.context, "Post image deleted", android.widget.Toast.LENGTH_SHORT).show();
                // Hiding the image view reflects the deleted post_image without reloading the
                // post.
                host.binding.postImage.setVisibility(android.view.View.GONE);
                break;
            }
            default: {
                DocumentSnapshot doc = (DocumentSnapshot) result;
                if (host.destroyed) return;

                if (!doc.exists()) {
                    android.widget.Toast.makeText(host.context, "Post is removed or deleted", android.widget.Toast.LENGTH_SHORT).show();
                    break;
                }

                java.util.Date currentTimestamp = doc.getDate("post_date");
                // A post without post_date opens the editor at the current time.
                if (currentTimestamp == null) currentTimestamp = new java.util.Date();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentTimestamp);
                
                android.widget.ScrollView scrollView = new android.widget.ScrollView(host.context);
                android.widget.LinearLayout layout = new android.widget.LinearLayout(host.context);
                layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                // Padding values are in pixels.
                layout.setPadding(50, 20, 50, 10);

                android.widget.EditText etInfo = new android.widget.EditText(host.context);
                String currentTimeStr = new java.text.SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    java.util.Locale.getDefault()
                ).format(currentTimestamp);
                etInfo.setText("Current: " + currentTimeStr);
                // The field is disabled, so it only shows the stored value down to the second; the
                // pickers below go only to the minute.
                etInfo.setEnabled(false);
                etInfo.setTextSize(14);
                layout.addView(etInfo);

                android.widget.DatePicker datePicker = new android.widget.DatePicker(host.context);
                // Calendar months are zero-based like DatePicker's, so the month passes through
                // unchanged; no change listener is set because the pickers themselves are handed
                // to BulkSelectListener.
                datePicker.init(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    null
                );
                datePicker.setCalendarViewShown(false);
                layout.addView(datePicker);

                android.widget.TimePicker timePicker = new android.widget.TimePicker(host.context);
                timePicker.setIs24HourView(true);
                // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour view set above.
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                layout.addView(timePicker);

                // The stacked date and time pickers sit in a scroll view so the dialog can scroll
                // when they do not fit.
                scrollView.addView(layout);

                new AlertDialog.Builder(host.context)
                    .setTitle("Edit Post Timestamp")
                    .setView(scrollView)
                    .setPositiveButton("Update", new BulkSelectListener(host, datePicker, timePicker, 2))
                    .setNeutralButton("Set to Now", new PostDialogClickListener(host, 0))
                    .setNegativeButton("Cancel", null)
                    .show();
                break;
            }
        }
    }
}
