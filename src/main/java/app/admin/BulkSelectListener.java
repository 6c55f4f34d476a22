package app.admin;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.actions.FetchContinuation;

import com.chat.canadadating.Delete.BulkDeleteActivity;

import java.util.ArrayList;

/**
 * Positive button of a dialog; kind 1 saves the edited text field of a reported post, kind 2 its
 * edited date; kind 3 is the bulk delete picker: the checked collections are
 * queued once the user's token is refreshed.
 */
public final class BulkSelectListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public BulkSelectListener(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1:
                PostEditHost host = (PostEditHost) this.owner;
                String field = (String) this.first;
                // Trimmed before saving, so leading and trailing spaces are never stored.
                String value = ((EditText) this.second).getText().toString().trim();
                // update fails when the post document does not exist; that failure shows the
                // exception's message.
                host.firestore.collection("posts").document(host.postId).update(field, value)
                        .addOnSuccessListener(result -> Toast.makeText(host.context, "Updated", Toast.LENGTH_SHORT).show())
                        .addOnFailureListener(e -> Toast.makeText(host.context, e.getMessage(), Toast.LENGTH_SHORT).show());
                return;
            case 2:
                PostEditHost dateHost = (PostEditHost) this.owner;
                android.widget.DatePicker datePicker = (android.widget.DatePicker) this.first;
                android.widget.TimePicker timePicker = (android.widget.TimePicker) this.second;
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, and the hour is 0 to 23;
                // seconds become 0, but milliseconds keep the current time's value.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                dateHost.updateTimestamp(calendar.getTime());
                return;
            case 3:
                BulkDeleteActivity activity = (BulkDeleteActivity) this.owner;
                boolean[] checked = (boolean[]) this.first;
                String[] names = (String[]) this.second;
                ArrayList<String> picked = new ArrayList<>();
                // checked and names are parallel, index for index; names must be at least as long
                // as checked.
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        picked.add(names[i]);
                    }
                }
                // Checks run in order: no selection, then no connection; only after both pass is
                // the token refresh started.
                if (picked.isEmpty()) {
                    activity.showToast("No collections selected");
                } else if (activity.isOffline()) {
                    activity.showToast("No internet connection");
                } else {
                    activity.refreshToken().continueWithTask(new FetchContinuation(activity, 1))
                            .addOnCompleteListener(new CompleteListener(6, activity, picked));
                }
                return;
        }
    }
}
