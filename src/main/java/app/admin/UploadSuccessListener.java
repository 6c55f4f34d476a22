package app.admin;

import com.chat.canadadating.Reports.AdminMessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

/**
 * Kind 1: the admin message photo is uploaded; its download link is asked for, and the photo
 * message is sent with it.
 */
public final class UploadSuccessListener implements OnSuccessListener {
    public final int kind;
    public final AdminMessageActivity activity;
    public final StorageReference reference;

    public UploadSuccessListener(int kind, AdminMessageActivity activity, StorageReference reference) {
        this.kind = kind;
        this.activity = activity;
        this.reference = reference;
    }

    @Override
    public final void onSuccess(Object result) {
        // The upload result and kind are not read; reference must be the uploaded file. A failed
        // link request goes to AdminFailureListener kind 3.
        this.reference.getDownloadUrl()
                .addOnSuccessListener(new AdminMessageSuccessListener(this.activity, 0))
                .addOnFailureListener(new AdminFailureListener(this.activity, 3));
    }
}
