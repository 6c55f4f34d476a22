/*
 * Runs the photo step. It builds the photo page, creates Firestore and Storage handles in
 * setupViews, and wires the button in setupContent. uploadAllImages scales one bitmap to three
 * square JPEGs, uploads each one and stores its URL in the user's document. It then waits for all
 * three before ProfileSaveListener chooses between showing an error and finishing. Each upload
 * reports through its own TaskCompletionSource, which the listener chain completes once.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.databinding.ActionPageBinding;

import com.chat.canadadating.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;

public final class ProfilePhotoFragment extends LoadingFragment {
    public ActionPageBinding binding;
    public FirebaseFirestore firestore;
    public StorageReference storage;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_photo, container, false);
        // i tracks the id under check so the exception names the first missing view. Only the
        // button is kept in the binding.
        int i = R.id.button;
        Button button = (Button) root.findViewById(R.id.button);
        if (button != null) {
            i = R.id.layout_header;
            View header = root.findViewById(R.id.layout_header);
            if (header != null) {
                ScrollView scrollView = (ScrollView) root;
                i = R.id.text_description;
                TextView textView = (TextView) root.findViewById(R.id.text_description);
                if (textView != null) {
                    i = R.id.text_upload;
                    TextView textView2 = (TextView) root.findViewById(R.id.text_upload);
                    if (textView2 != null) {
                        this.binding = new ActionPageBinding(button);
                        return scrollView;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void setupViews() {
        // Both handles must be set before any upload, since uploadImage and the document write
        // read them.
        this.firestore = FirebaseFirestore.getInstance();
        this.storage = FirebaseStorage.getInstance().getReference();
    }

    @Override
    public final void setupContent() {
        this.binding.button.setOnClickListener(new ClickDispatcher(this, 0));
    }

    public final void showError(String msg) {
        // Progress is dismissed even when the fragment is detached, but the snackbar needs the
        // fragment attached.
        dismissProgress();
        if (isAdded()) {
            showSnackbar(msg.concat(" - Please check your connection and try again"));
        }
    }

    public final Task uploadImage(String userId, Bitmap bitmap, int size, String prefix, String dbField) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
        // Scaling to size by size ignores the aspect ratio, and the JPEG is saved at quality 75.
        // For example, size 100, prefix thumb_ and userId u1 store u1/images/thumb_u1.jpg.
        Bitmap.createScaledBitmap(bitmap, size, size, true).compress(Bitmap.CompressFormat.JPEG, 75, baOutputStream);
        StorageReference storageRef = this.storage.child(userId).child("images").child(prefix + userId + ".jpg");
        UploadTask uploadTask = storageRef.putBytes(baOutputStream.toByteArray());
        // The chain runs upload, then download URL, then document update, then resolves the source
        // with null. A failure at any step fails the source and the later steps never start, so
        // the source completes once.
        PhotoUploadListener successListener = new PhotoUploadListener(this, storageRef, dbField, userId, taskCompletionSource);
        uploadTask.addOnSuccessListener(successListener);
        TaskFailureListener failureListener = new TaskFailureListener(0, taskCompletionSource);
        uploadTask.addOnFailureListener(failureListener);
        return taskCompletionSource.getTask();
    }

    public final void uploadAllImages(String userId, Bitmap bitmap) {
        Task task1 = uploadImage(userId, bitmap, 100, "thumb_", "user_thumb");
        Task task2 = uploadImage(userId, bitmap, 300, "image_", "user_image");
        Task task3 = uploadImage(userId, bitmap, 400, "cover_", "user_cover");

        // whenAllComplete waits for all three tasks even if some fail, leaving ProfileSaveListener
        // mode 1 to check each one.
        Tasks.whenAllComplete(task1, task2, task3)
                .addOnCompleteListener(new ProfileSaveListener(this, task1, task2, task3, 1));
    }
}
