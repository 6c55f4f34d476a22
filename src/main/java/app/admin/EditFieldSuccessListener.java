/*
 * Handles a successful Firestore task in one of two ways, fixed by which constructor built it.
 * Mode 0 receives a post snapshot, reads one string field and opens an edit dialog; its Update
 * button hands the host, field name and editor to BulkSelectListener. Mode 1 ignores the result,
 * deletes image fields from a user document, and chains PhotoDeleteListener on success and
 * AdminActionFailureListener with code 7 on failure. The same fields are reused by both modes, so
 * what each holds depends on mode.
 */
package app.admin;

import android.app.AlertDialog;
import android.widget.EditText;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Mode 0 fetches a post field and shows an edit dialog for it.
 * Mode 1 clears a user's image fields.
 */
public final class EditFieldSuccessListener implements OnSuccessListener {
    /**
     * Selects the branch in onSuccess and is fixed by the constructor: 0 for the post-field
     * editor, 1 for clearing user images.
     */
    public final int mode;
    public final RecyclerView.ViewHolder host;
    /**
     * Mode 0 holds the post field name to edit; mode 1 holds the user's DocumentReference.
     */
    public final Object target;
    /**
     * Mode 0 holds the dialog title; mode 1 holds the list passed on to PhotoDeleteListener.
     */
    public final Object extra;
    /**
     * Mode 0 uses this as the multi-line flag, which caps the editor at five scrolling lines; in
     * mode 1, a false value also deletes the eight numbered cover fields.
     */
    public final boolean clearCovers;

    public EditFieldSuccessListener(PostEditHost host, String field, String title, boolean multiLine) {
        this.mode = 0;
        this.host = host;
        this.target = field;
        this.extra = title;
        this.clearCovers = multiLine;
    }

    public EditFieldSuccessListener(MessageMenuHolder host, boolean clearCovers, DocumentReference userRef, ArrayList extra) {
        this.mode = 1;
        this.host = host;
        this.clearCovers = clearCovers;
        this.target = userRef;
        this.extra = extra;
    }

    @Override
    public void onSuccess(Object snapshot) {
        switch (this.mode) {
            case 0: {
                DocumentSnapshot doc = (DocumentSnapshot) snapshot;
                PostEditHost postHost = (PostEditHost) this.host;
                // The post screen may be gone by the time Firestore answers, and then no dialog or
                // toast is shown.
                if (postHost.destroyed) return;
                String field = (String) this.target;
                if (!doc.exists()) {
                    android.widget.Toast.makeText(postHost.context, "Post is removed or deleted", android.widget.Toast.LENGTH_SHORT).show();
                    break;
                }
                String currentValue = doc.getString(field);
                // A missing field opens the editor with empty text rather than null.
                if (currentValue == null) currentValue = "";
                String title = (String) this.extra;
                EditText editText = new EditText(postHost.context);
                editText.setText(currentValue);
                editText.setSelectAllOnFocus(true);
                if (this.clearCovers) {
                    editText.setMaxLines(5);
                    editText.setVerticalScrollBarEnabled(true);
                }
                new AlertDialog.Builder(postHost.context)
                    .setTitle(title)
                    .setView(editText)
                    .setPositiveButton("Update", new BulkSelectListener(postHost, field, editText, 1))
                    .setNegativeButton("Cancel", null)
                    .show();
                break;
            }
            case 1: {
                MessageMenuHolder holder = (MessageMenuHolder) this.host;
                HashMap<String, Object> updates = new HashMap<>();
                updates.put("user_cover", FieldValue.delete());
                updates.put("user_image", FieldValue.delete());
                updates.put("user_thumb", FieldValue.delete());
                // When the flag is true, only the three base fields are removed; when it is false,
                // the map grows from 3 to 11 deletions.
                if (!this.clearCovers) {
                    // numbered cover fields 1..8
                    for (int i = 1; i < 9; i++) {
                        updates.put("user_cover" + i, FieldValue.delete());
                    }
                }
                DocumentReference userRef = (DocumentReference) this.target;
                // FieldValue.delete() entries remove those keys in one update; PhotoDeleteListener
                // gets the same flag and list.
                userRef.update(updates).addOnSuccessListener(new PhotoDeleteListener(holder, (ArrayList) this.extra, this.clearCovers)).addOnFailureListener(new AdminActionFailureListener(holder, 7));
                break;
            }
        }
    }
}
