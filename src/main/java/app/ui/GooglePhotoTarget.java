package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.target.ImageTarget;
import app.transition.ImageTransition;

public final class GooglePhotoTarget extends ImageTarget {
    public final ProfilePhotoFragment fragment;
    public final String uid;

    public GooglePhotoTarget(ProfilePhotoFragment fragment, String uid) {
        super();
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override // app.target.ImageTarget
    public final void onResourceReady(Object resource, ImageTransition transition) {
        Bitmap bitmap = (Bitmap) resource;
        ProfilePhotoFragment profilePhotoFragment = fragment;
        if (profilePhotoFragment.isAdded()) {
            profilePhotoFragment.uploadAllImages(uid, bitmap);
        }
    }

    @Override // app.target.ImageTarget
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override // app.target.ImageTarget
    public final void onLoadFailed(Drawable errorDrawable) {
        ProfilePhotoFragment profilePhotoFragment = fragment;
        if (profilePhotoFragment.isAdded()) {
            profilePhotoFragment.showError("Failed to load Google photo");
        }
    }
}
