/*
 * Puts a loaded Drawable into an ImageView when an image load finishes, falling back to a fixed
 * placeholder resource when the drawable cannot be set. Type 0 applies the result directly. Every
 * other type treats the activity as a SearchActivity and skips the update once that screen is
 * marked destroyed. A BitmapDrawable whose bitmap is null or recycled is dropped without touching
 * the view.
 */
package app.admin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import appui.ActivityContext;
import com.chat.canadadating.Extend.SearchActivity;
import imageloader.ImageCallback;

public final class ImageLoadCallback implements ImageCallback {
    /**
     * 0 selects the plain path; any other value requires activity to be a SearchActivity, or the
     * cast in onLoadResult throws.
     */
    public final int type;
    public final ActivityContext activity;
    /**
     * May be null, in which case a result is accepted but nothing is shown.
     */
    public final ImageView imageView;

    public ImageLoadCallback(ActivityContext activity, ImageView view, int type) {
        this.type = type;
        this.activity = activity;
        imageView = view;
    }

    private final void onLoadStartUserSearch() {}

    private final void onLoadStartSearch() {}

    @Override
    public final void onLoadStart() {
        int type = this.type;
    }

    @Override
    public final void onLoadResult(Object result) {
        int invalid = 0;
        int valid = 1;
        ImageView imageView = this.imageView;
        ActivityContext activity = this.activity;
        int type = this.type;
        // The result must be a Drawable. A null result is not a BitmapDrawable, so valid stays 1
        // and setImageDrawable(null) clears the view.
        Drawable drawable = (Drawable) result;
        switch (type) {
            case 0:
                {
                    boolean isBitmap = drawable instanceof BitmapDrawable;
                    if (isBitmap) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // A missing or recycled bitmap returns here, leaving whatever the view
                        // already showed rather than the placeholder.
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                    }
                    if (imageView != null) {
                        if (isBitmap) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            valid = bitmap != null && !bitmap.isRecycled() ? 1 : invalid;
                        }
                        if (valid != 0) {
                            // If setting the drawable throws, the exception is swallowed and
                            // control falls through to the placeholder.
                            try {
                                imageView.setImageDrawable(drawable);
                                return;
                            } catch (Exception e) {}
                        }
                        // placeholder when the drawable cannot be shown
                        imageView.setImageResource(2131231076);
                    }
                    return;
                }
            default:
                {
                    SearchActivity searchActivity = (SearchActivity) activity;
                    // destroyed is read again after the bitmap check, so an image arriving while
                    // the search screen closes is not applied to its views.
                    if (!searchActivity.destroyed.get()) {
                        boolean isBitmap = drawable instanceof BitmapDrawable;
                        if (isBitmap) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                        }
                        if (imageView != null && !searchActivity.destroyed.get()) {
                            if (isBitmap) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                valid = bitmap != null && !bitmap.isRecycled() ? 1 : invalid;
                            }
                            if (valid != 0) {
                                try {
                                    imageView.setImageDrawable(drawable);
                                    return;
                                } catch (Exception e) {}
                            }
                            imageView.setImageResource(2131231076);
                        }
                    }
                    return;
                }
        }
    }
}
