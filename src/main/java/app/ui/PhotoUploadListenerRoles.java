/*
 * A success listener with two roles. Mode 0 follows an upload for ProfilePhotoFragment by calling
 * c() on the stored reference, handing the resulting Uri to a mode 0 MultiStepListener and failing
 * the caller's TaskCompletionSource if that call fails. Mode 1 writes a Uri into users/{uid} under
 * field for ProfileEditActivity. On success, it passes the string held in storageRef and the
 * Runnable on to PhotoUpdateSuccessListener.
 */
package app.ui;

import android.net.Uri;

import app.profile.PhotoUpdateFailureListener;
import app.profile.PhotoUpdateSuccessListener;
import app.profile.ProfileEditUpdater;

import com.chat.canadadating.Profile.ProfileEditActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class PhotoUploadListener implements OnSuccessListener {
    public final int mode;
    public final Object owner;
    /**
     * This field holds a reference in mode 0 and a String in mode 1, both of which the Comparable
     * type admits. Likewise, taskSource is a TaskCompletionSource in mode 0 and a Runnable in mode
     * 1.
     */
    public final Comparable storageRef;
    public final String uid;
    public final String field;
    public final Object taskSource;

    // In this mode the first string is the database field name and the second the user id.
    public PhotoUploadListener(ProfilePhotoFragment owner, com.google.firebase.storage.h storageRef, String dbField, String userId, TaskCompletionSource taskSource) {
        this.mode = 0;
        this.owner = owner;
        this.storageRef = storageRef;
        this.uid = dbField;
        this.field = userId;
        this.taskSource = taskSource;
    }

    public PhotoUploadListener(ProfileEditActivity owner, String uid, String field, String storageRef, Runnable taskSource) {
        this.mode = 1;
        this.owner = owner;
        this.uid = uid;
        this.field = field;
        this.storageRef = storageRef;
        this.taskSource = taskSource;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                com.google.firebase.storage.q snapshot = (com.google.firebase.storage.q) obj;
                ProfilePhotoFragment fragmentRef = (ProfilePhotoFragment) this.owner;
                fragmentRef.getClass();
                // MultiStepListener mode 0 expects the field name second and the document id
                // third, which this argument order supplies.
                Task task = ((com.google.firebase.storage.h) this.storageRef).c()
                        .addOnSuccessListener(new MultiStepListener(fragmentRef, this.uid, this.field, (TaskCompletionSource) this.taskSource, 0));
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.taskSource;
                Objects.requireNonNull(taskCompletionSource);
                task.addOnFailureListener(new TaskFailureListener(0, taskCompletionSource));
                return;
            default:
                Uri uri = (Uri) obj;
                ProfileEditActivity activity = (ProfileEditActivity) this.owner;
                // With no Firestore instance, the write is skipped and ProfileEditUpdater mode 0
                // is posted to the main handler instead.
                if (activity.firestore == null) {
                    activity.mainHandler.post(new ProfileEditUpdater(activity, 0));
                    return;
                }
                // A single field-path update that stores the Uri as its string form.
                activity.firestore.collection("users").document(this.uid)
                        .update(this.field, uri.toString(), new Object[0])
                        .addOnSuccessListener(new PhotoUpdateSuccessListener(activity, (String) this.storageRef, uri, this.uid, this.field, (Runnable) this.taskSource))
                        .addOnFailureListener(new PhotoUpdateFailureListener(activity, 1));
                return;
        }
    }
}
