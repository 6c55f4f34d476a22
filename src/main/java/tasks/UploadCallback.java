package tasks;

import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

/**
 * After an upload, asks for the stored file's download address (kind 17: a post picture).
 */
public final class UploadCallback implements Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    public final int kind;

    public UploadCallback(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Task<Uri> then(final Task<UploadTask.TaskSnapshot> task) throws Exception {
        // Rethrowing makes the chained task fail with the upload's own exception instead of
        // reading a result that is not there.
        if (!task.isSuccessful()) throw task.getException();
        // Kind is not read; every upload asks the same.
        return task.getResult().getStorage().getDownloadUrl();
    }
}
