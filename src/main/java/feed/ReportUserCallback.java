package feed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.chat.canadadating.Posts.SubmitActivity;

import java.io.InputStream;

/**
 * The picture picked for a new post: kind 0 from the gallery (a content address), kind 1 from
 * the camera (a bitmap in the extra "data"). It becomes selectedBitmap and shows.
 */
public final class ReportUserCallback implements ActivityResultCallback<ActivityResult> {
    public final SubmitActivity activity;
    public final int kind;

    public ReportUserCallback(final SubmitActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(final ActivityResult result) {
        // A cancelled pick, a result without data, or views already gone keeps the earlier
        // picture.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || this.activity.binding == null) return;
        Bitmap bitmap = null;
        if (this.kind == 0) {
            // A gallery result without a content address has nothing to open.
            if (result.getData().getData() == null) return;
            // The stream closes either way; a failure to open or read leaves selectedBitmap as it
            // was.
            try (InputStream input = this.activity.getContentResolver().openInputStream(result.getData().getData())) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                return;
            }
        } else if (result.getData().getExtras() != null) {
            bitmap = (Bitmap) result.getData().getExtras().get("data");
        }
        // decodeStream gives null for data that is not an image, and a camera result may lack
        // "data".
        if (bitmap == null) return;
        // selectedBitmap is set only with a decoded picture, never cleared here.
        this.activity.selectedBitmap = bitmap;
        ((ImageView) this.activity.binding.imageView).setImageBitmap(bitmap);
    }
}
