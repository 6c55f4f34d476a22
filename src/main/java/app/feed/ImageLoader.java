package app.feed;

import app.imaging.ImageOptions;
import app.imaging.cache.CachePolicy;
import app.imaging.format.BitmapFormat;
import app.listeners.ViewClickListener;

import com.bumptech.glide.RequestManager;

public final class ImageLoader
{
    public final RequestManager glide;
    // Shared request options, built once
    public static final ImageOptions requestOptions = (ImageOptions) ((ImageOptions) ((ImageOptions) ((ImageOptions) new ImageOptions()
            .diskCache(CachePolicy.DEFAULT))
            .format(BitmapFormat.PREFER_RGB_565)) // No alpha channel: half the memory of ARGB_8888
            .timeout(5000))
            .lock();
    /**
     * Starts as a copy of the locked request options, so changes to the thumbnail options do not
     * alter the shared ones.
     */
    public static final ImageOptions thumbnailOptions = (ImageOptions) requestOptions.clone();
    public ImageLoader(RequestManager glide) { this.glide=glide; }
    public static final ViewClickListener transitionOptions = new ViewClickListener(3);
}
