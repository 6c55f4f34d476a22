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

    public ProfileSaveListener(Object owner, Object firstArg, Object secondArg, Object thirdArg, int i) {
        this.mode = i;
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
                if (owner.isAdded()) {
                    if (task.isSuccessful()) {
                        owner.messageView.setText(owner.getString(R.string.upload_photo));
                        String photoSource = (String) this.firstArg;
                        String userId = (String) this.secondArg;
                        if (photoSource != null) {
                            if (owner.isAdded()) {
                                String string = owner.prefs.getString("string_photo", null);
                                String str = "No photo selected";
                                if (string != null) {
                                    Uri parsePhoto = Uri.parse(string);
                                    if (parsePhoto != null && parsePhoto.getPath() != null) {
                                        Bitmap decodeFile = BitmapFactory.decodeFile(parsePhoto.getPath());
                                        if (decodeFile != null) {
                                            owner.uploadAllImages(userId, decodeFile);
                                            return;
                                        }
                                        str = "Failed to load photo file";
                                    } else {
                                        str = "Invalid photo file";
                                    }
                                }
                                owner.showError(str);
                            }
                        } else {
                            Uri photoUrl = ((FirebaseUser) this.thirdArg).getPhotoUrl();
                            String replace = photoUrl.toString().replace("s96-c", "s400-c");
                            if (owner.isAdded()) {
                                Glide.with(owner)
                                        .asBitmap()
                                        .load(replace)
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
                ProfilePhotoFragment owner2 = (ProfilePhotoFragment) this.owner;
                if (owner2.isAdded()) {
                    if (!((Task) this.firstArg).isSuccessful() || !((Task) this.secondArg).isSuccessful()
                            || !((Task) this.thirdArg).isSuccessful()) {
                        owner2.showError("Failed to upload images");
                        return;
                    }
                    if (owner2.isAdded() && owner2.getActivity() != null) {
                        Toast.makeText(owner2.requireContext(), owner2.getString(R.string.sign_in_successful), 0).show();
                        Intent intent = new Intent(owner2.requireContext(), LocationActivity.class);
                        Context requireContext = owner2.requireContext();
                        TaskStackBuilder intentStackBuilder = TaskStackBuilder.create(requireContext);
                        Intent intent2 = new Intent(owner2.requireContext(), MainActivity.class);
                        ComponentName component = intent2.getComponent();
                        if (component == null) {
                            component = intent2.resolveActivity(requireContext.getPackageManager());
                        }
                        if (component != null) {
                            intentStackBuilder.addParentStack(component);
                        }
                        intentStackBuilder.addNextIntent(intent2).addNextIntent(intent);
                        intentStackBuilder.startActivities();
                        owner2.requireActivity().finish();
                    }
                    owner2.dismissProgress();
                    owner2.prefsEditor.clear().apply();
                    return;
                }
                return;
        }
    }
}
