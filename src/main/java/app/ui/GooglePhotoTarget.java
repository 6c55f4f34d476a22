package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class GooglePhotoTarget extends CustomTarget<Bitmap> {
    public final ProfilePhotoFragment fragment;
    public final String uid;

    public GooglePhotoTarget(ProfilePhotoFragment fragment, String uid) {
        super();
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onResourceReady(Bitmap resource, Transition transition) {
        Bitmap bitmap = resource;
        ProfilePhotoFragment profilePhotoFragment = fragment;
        if (profilePhotoFragment.isAdded()) {
            profilePhotoFragment.uploadAllImages(uid, bitmap);
        }
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onLoadFailed(Drawable errorDrawable) {
        ProfilePhotoFragment profilePhotoFragment = fragment;
        if (profilePhotoFragment.isAdded()) {
            profilePhotoFragment.showError("Failed to load Google photo");
        }
    }
}
