/*
 * A completion listener for the profile photo flow, with mode picking its role. Mode 0 reacts to a
 * finished task by loading a photo and passing it to uploadAllImages. The photo comes from the
 * file stored in string_photo when firstArg is set, or from the FirebaseUser's photo URL
 * otherwise. Mode 1 runs after all three uploads: any failure shows an error, while full success
 * starts MainActivity with LocationActivity on top and clears the shared preferences.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;

import com.bumptech.glide.Glide;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Start.LocationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

public final class ProfileSaveListener implements OnCompleteListener {
    public final int mode;
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public ProfileSaveListener(Object owner, Object firstArg, Object secondArg, Object thirdArg, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                ProfilePhotoFragment owner = (ProfilePhotoFragment) this.owner;
                // A detached fragment ignores the result, and a failed task shows "Failed to
                // create profile".
                if (owner.isAdded()) {
                    if (task.isSuccessful()) {
                        owner.messageView.setText(owner.getString(R.string.upload_photo));
                        String photoSource = (String) this.firstArg;
                        String userId = (String) this.secondArg;
                        // firstArg only selects the source; the file path is read from the
                        // string_photo preference. secondArg is the user id used for the upload.
                        if (photoSource != null) {
                            if (owner.isAdded()) {
                                String savedPhoto = owner.prefs.getString("string_photo", null);
                                // The first check that fails picks the error. No stored value
                                // gives "No photo selected", a Uri without a path gives "Invalid
                                // photo file", and a file that does not decode gives "Failed to
                                // load photo file".
                                String error = "No photo selected";
                                if (savedPhoto != null) {
                                    Uri photoUri = Uri.parse(savedPhoto);
                                    if (photoUri != null && photoUri.getPath() != null) {
                                        Bitmap photo = BitmapFactory.decodeFile(photoUri.getPath());
                                        if (photo != null) {
                                            owner.uploadAllImages(userId, photo);
                                            return;
                                        }
                                        error = "Failed to load photo file";
                                    } else {
                                        error = "Invalid photo file";
                                    }
                                }
                                owner.showError(error);
                            }
                        } else {
                            Uri photoUrl = ((FirebaseUser) this.thirdArg).getPhotoUrl();
                            // The URL string has s96-c replaced by s400-c. Glide then scales the
                            // result to 400 by 400 before GooglePhotoTarget uploads it.
                            String largePhotoUrl = photoUrl.toString().replace("s96-c", "s400-c");
                            if (owner.isAdded()) {
                                Glide.with(owner)
                                        .asBitmap()
                                        .load(largePhotoUrl)
                                        .override(400, 400)
                                        .into(new GooglePhotoTarget(owner, userId));
                            }
                        }
                    } else {
                        owner.showError("Failed to create profile");
                    }
                }
                return;
            case 1:
                ProfilePhotoFragment fragment = (ProfilePhotoFragment) this.owner;
                if (fragment.isAdded()) {
                    // All three upload tasks must have succeeded; a single failure is enough to
                    // show the error and stop.
                    if (!((Task) this.firstArg).isSuccessful() || !((Task) this.secondArg).isSuccessful()
                            || !((Task) this.thirdArg).isSuccessful()) {
                        fragment.showError("Failed to upload images");
                        return;
                    }
                    if (fragment.isAdded() && fragment.getActivity() != null) {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sign_in_successful), Toast.LENGTH_SHORT).show();
                        Intent locationIntent = new Intent(fragment.requireContext(), LocationActivity.class);
                        Context context = fragment.requireContext();
                        // The resulting stack holds MainActivity's declared parents, then
                        // MainActivity, with LocationActivity started on top.
                        TaskStackBuilder intentStackBuilder = TaskStackBuilder.create(context);
                        Intent mainIntent = new Intent(fragment.requireContext(), MainActivity.class);
                        ComponentName component = mainIntent.getComponent();
                        // An intent without an explicit component is resolved through the package
                        // manager. If neither yields one, no parent stack is added.
                        if (component == null) {
                            component = mainIntent.resolveActivity(context.getPackageManager());
                        }
                        if (component != null) {
                            intentStackBuilder.addParentStack(component);
                        }
                        intentStackBuilder.addNextIntent(mainIntent).addNextIntent(locationIntent);
                        intentStackBuilder.startActivities();
                        // Finishing the hosting activity keeps it from staying beneath the new
                        // stack.
                        fragment.requireActivity().finish();
                    }
                    fragment.dismissProgress();
                    // Clearing every preference drops the stored form values, including the photo
                    // path. This happens only after all three uploads succeed.
                    fragment.prefsEditor.clear().apply();
                    return;
                }
                return;
        }
    }
}
