package media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.admin.MultiSuccessListener;
import app.admin.TaskFailureListener;
import app.chat.scrolling.ActivityHolder;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * Uploads a conversation's photo to Storage (images/chats/{sender}_{millis}.jpg); its address goes
 * back to the screen on the main thread, where the photo message is sent.
 */
public final class ImageProcessor {
    public final FirebaseStorage storage;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageProcessor(FirebaseStorage storage) {
        this.storage = storage;
    }

    public void upload(Uri image, String senderId, ActivityHolder holder) {
        // Sender u1 at millis 1234 writes images/chats/u1_1234.jpg; two uploads of one sender
        // within one millisecond share a path.
        StorageReference reference = this.storage.getReference()
                .child("images/chats/" + senderId + "_" + System.currentTimeMillis() + ".jpg");
        // Kind 5 gets the reference so it can ask for the stored file's address; kind 2 handles
        // the failure.
        reference.putFile(image).addOnSuccessListener(new MultiSuccessListener(this, reference, holder, 5))
                .addOnFailureListener(new TaskFailureListener(2, this, holder));
    }

    /**
     * Runs the task on the main thread from whichever thread calls this.
     */
    public void post(Runnable task) {
        this.mainHandler.post(task);
    }
}
