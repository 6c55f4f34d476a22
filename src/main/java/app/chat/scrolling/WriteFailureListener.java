package app.chat.scrolling;

import app.admin.ProfileSuccessListener;
import app.listeners.ResultCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.DocumentReference;

import java.util.Map;

/**
 * A message write failed: it is tried again up to two more times, then the callback is told.
 */
public final class WriteFailureListener implements OnFailureListener {
    public static final int MAX_RETRIES = 2;

    public final MessageSender sender;
    public final int attempt;
    public final DocumentReference reference;
    public final Map data;
    public final Runnable onSaved;
    public final ResultCallback callback;

    public WriteFailureListener(MessageSender sender, int attempt, DocumentReference reference, Map data, Runnable onSaved,
            ResultCallback callback) {
        this.sender = sender;
        this.attempt = attempt;
        this.reference = reference;
        this.data = data;
        this.onSaved = onSaved;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        // saveMessage starts at attempt 0, so a message is written at most three times. Example:
        // attempts 0 and 1 retry, attempt 2 reports.
        if (this.attempt < MAX_RETRIES) {
            this.reference.set(this.data).addOnSuccessListener(new ProfileSuccessListener(14, this.sender, this.onSaved))
                    .addOnFailureListener(new WriteFailureListener(this.sender, this.attempt + 1, this.reference, this.data,
                            this.onSaved, this.callback));
        } else if (this.callback != null) {
            // Only the exception of the last try reaches the callback.
            this.callback.onFailure(e);
        }
    }
}
