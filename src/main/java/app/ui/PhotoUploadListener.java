/*
 * A link in the photo upload chain. Once the upload succeeds, it asks the stored StorageReference
 * for its download URL and attaches a mode 0 MultiStepListener, which writes that URL under field
 * into users/{uid}. If the URL lookup fails, the caller's TaskCompletionSource is failed, so every
 * step reports into one task.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.StorageReference;

import java.util.Objects;

/**
 * Its roles whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in PhotoUploadListenerRoles.java, which stays out of the build.
 */
public final class PhotoUploadListener implements OnSuccessListener {
    public final int mode;
    public final Object owner;
    public final StorageReference storageRef;
    public final String uid;
    public final String field;
    public final Object taskSource;

    /**
     * Only mode 0 exists here, and the user id and field name go into the fields that bear those
     * names.
     */
    public PhotoUploadListener(ProfilePhotoFragment owner, StorageReference storageRef, String dbField, String userId, TaskCompletionSource taskSource) {
        this.mode = 0;
        this.owner = owner;
        this.storageRef = storageRef;
        this.uid = userId;
        this.field = dbField;
        this.taskSource = taskSource;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                ProfilePhotoFragment fragment = (ProfilePhotoFragment) this.owner;
                fragment.getClass();
                // The upload snapshot passed in is not read; only the reference the bytes were
                // uploaded to matters.
                Task task = this.storageRef.getDownloadUrl()
                        .addOnSuccessListener(new MultiStepListener(fragment, this.field, this.uid, (TaskCompletionSource) this.taskSource, 0));
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.taskSource;
                Objects.requireNonNull(taskCompletionSource);
                task.addOnFailureListener(new TaskFailureListener(0, taskCompletionSource));
                return;
        }
    }
}
