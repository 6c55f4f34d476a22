/*
 * Receives the bitmap Glide loads for the account photo. If the fragment is still attached, it
 * passes the bitmap to ProfilePhotoFragment.uploadAllImages for the stored uid; if the load fails,
 * it shows an error instead.
 */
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
        if (fragment.isAdded()) {
            fragment.uploadAllImages(uid, resource);
        }
    }

    /**
     * Nothing to release, because the bitmap is passed on at once and this target keeps no
     * reference to it.
     */
    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onLoadFailed(Drawable errorDrawable) {
        if (fragment.isAdded()) {
            fragment.showError("Failed to load Google photo");
        }
    }
}
