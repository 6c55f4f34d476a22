package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.chat.canadadating.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sign-up step that picks the profile photo from the gallery (ClickDispatcher kind 2). The picked
 * image is kept as a JPEG file whose URI goes to prefs string_photo, where ProfileSaveListener reads it.
 */
public final class ReadyCallback extends Fragment {
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    public AlertDialog progressDialog;
    private ImageView photoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because the Activity Result API needs
        // registration before the fragment is started.
        this.imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled pick or a result without a data URI leaves the stored photo and the pref
            // as they were.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                savePhoto(result.getData().getData());
            }
            // The progress dialog is closed on every result, including a cancel or a failed save.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_photo_pick, container, false);
        this.photoView = root.findViewById(R.id.photoPreview);
        root.findViewById(R.id.photoPickButton).setOnClickListener(new ClickDispatcher(this, 2));
        return root;
    }

    private void savePhoto(Uri uri) {
        // The file name is always the same, so a new pick replaces the last photo and the pref URI
        // does not change.
        File file = new File(requireContext().getFilesDir(), "profile_photo.jpg");
        try (InputStream input = requireContext().getContentResolver().openInputStream(uri);
             FileOutputStream output = new FileOutputStream(file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream returns null for data it cannot decode. Throwing sends this to the
            // catch, so no URI is written to prefs.
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            // JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
            this.photoView.setImageBitmap(bitmap);
            // The URI is written only after the compress call, so ProfileSaveListener never gets a
            // URI for a photo that was not written.
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putString("string_photo", Uri.fromFile(file).toString()).apply();
        } catch (IOException e) {
            // On failure the preview is cleared and prefs keep any earlier URI.
            this.photoView.setImageDrawable(null);
        }
    }
}
