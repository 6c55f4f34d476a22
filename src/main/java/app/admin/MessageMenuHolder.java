package app.admin;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppExecutors;
import databinding.UserBinding;

import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.ReportedUsersRepository;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row of the reported users list and the admin actions of its menu on users/{targetUserId}.
 */
public final class MessageMenuHolder extends RecyclerView.ViewHolder {
    // The photo fields of a user document: the main ones, then the numbered covers.
    public static final String[] MAIN_PHOTO_FIELDS = {"user_image", "user_thumb", "user_cover"};

    public final UserBinding binding;
    public final AppExecutors owner;
    public final Context context;
    /**
     * getInstance returns the shared default Firestore, so every holder uses the same instance.
     */
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public final ReportedUsersRepository repository;
    public String reportId;
    // The report's id is the reported user's id.
    public String targetUserId;
    public boolean uiRecycled;
    public boolean hasBeenBound;
    public boolean deleting;
    public boolean destroyed;

    public MessageMenuHolder(UserBinding binding, AppExecutors owner) {
        super(binding.rootView);
        this.binding = binding;
        this.owner = owner;
        this.context = binding.rootView.getContext();
        // owner.payload must be a ReportedUsersActivity, or the constructor throws
        // ClassCastException.
        this.repository = ((ReportedUsersActivity) owner.payload).repository;
    }

    /**
     * Reads users/{userId} and hands the document to callback; a user that is gone is reported.
     */
    public void fetchUser(String userId, Consumer callback) {
        firestore.collection("users").document(userId).get()
                .addOnSuccessListener(document -> {
                    // A result that arrives after the holder is destroyed is dropped without a
                    // toast.
                    if (destroyed) return;
                    if (!document.exists()) {
                        Toast.makeText(context, "User not found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An exception from callback shows as a toast and does not leave the success
                    // listener.
                    try {
                        callback.accept(document);
                    } catch (Throwable e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new AdminActionFailureListener(this, 1));
    }

    /**
     * Deletes the user's posts a batch at a time (PostsActionListener goes on until none is left).
     */
    public void deleteUserPosts(String userId) {
        // Each query reads at most 500 posts, and PostsActionListener gets userId so it can query
        // again.
        firestore.collection("posts").whereEqualTo("post_user", userId).limit(500).get()
                .addOnSuccessListener(new PostsActionListener(this, userId, 3))
                .addOnFailureListener(new AdminActionFailureListener(this, 5));
    }

    /**
     * Asks for a new value of a text field of the user, starting from the current one.
     */
    public void editField(String userId, String field, String title) {
        fetchUser(userId, document -> {
            EditText input = new EditText(context);
            // A missing field gives null, which leaves the input empty.
            input.setText(((DocumentSnapshot) document).getString(field));
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(input)
                    .setPositiveButton("Update", new DialogClickListener(this, input, userId, field))
                    .setNegativeButton("Cancel", null)
                    .show();
        });
    }

    /**
     * Turns a flag of the user over: "yes" and "no" for text flags, true and false for the others.
     */
    public void toggleField(String userId, String field) {
        fetchUser(userId, document -> {
            Object current = ((DocumentSnapshot) document).get(field);
            // "yes" becomes "no", and any other string becomes "yes". true becomes false, and
            // false, a missing field or any other type becomes true.
            Object value = current instanceof String ? ("yes".equals(current) ? "no" : "yes") : !Boolean.TRUE.equals(current);
            // For example, flipping user_premium from false gives the toast "user_premium set to
            // true".
            updateUserField(userId, field, value, field + " set to " + value);
        });
    }

    public void updateUserField(String userId, String field, Object value, String message) {
        firestore.collection("users").document(userId).update(field, value)
                .addOnSuccessListener(new PostsActionListener(this, message, 1))
                .addOnFailureListener(new AdminActionFailureListener(this, 7));
    }

    public void updateDateField(String userId, Date date) {
        // The time is stored as a Firestore Timestamp, not as a Date or milliseconds.
        updateUserField(userId, "user_online", new Timestamp(date), "Online time updated");
    }

    /**
     * The user's photo links: the main photos, and with all (mainOnly false) the 8 covers too.
     */
    public static ArrayList<String> collectPhotos(DocumentSnapshot document, boolean mainOnly) {
        ArrayList<String> photos = new ArrayList<>();
        // The list is copied because List.of is unmodifiable and the cover fields are appended to
        // it.
        List<String> fields = new ArrayList<>(List.of(MAIN_PHOTO_FIELDS));
        if (!mainOnly) {
            // i runs from 1 to 8, giving user_cover1 to user_cover8.
            for (int i = 1; i < 9; i++) {
                fields.add("user_cover" + i);
            }
        }
        for (String field : fields) {
            String url = document.getString(field);
            // Only values starting with "http" count, so null and non-link text are skipped.
            if (url != null && url.startsWith("http")) {
                photos.add(url);
            }
        }
        return photos;
    }

    /**
     * Deletes the photo files, then clears the photo fields of the user (EditFieldSuccessListener
     * mode 1); the links whose file could not be deleted are counted in its toast.
     */
    public void deletePhotos(ArrayList<String> photos, DocumentReference userRef, boolean mainOnly) {
        ArrayList<String> failed = new ArrayList<>();
        List<Task<Void>> deletes = new ArrayList<>();
        for (String url : photos) {
            Task<Void> delete;
            try {
                // getReferenceFromUrl rejects a link that is not a storage URL. The failed task
                // this produces is counted like a failed delete.
                delete = FirebaseStorage.getInstance().getReferenceFromUrl(url).delete();
            } catch (IllegalArgumentException e) {
                delete = Tasks.forException(e);
            }
            deletes.add(delete.addOnFailureListener(e -> failed.add(url)));
        }
        // whenAllComplete succeeds even when some deletes fail, so the photo fields are cleared
        // either way.
        Tasks.whenAllComplete(deletes)
                .addOnSuccessListener(new EditFieldSuccessListener(this, mainOnly, userRef, failed));
    }
}
