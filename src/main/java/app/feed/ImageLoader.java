/*
 * Holds the Glide request manager for the feed, along with shared locked request options:
 * automatic disk caching, RGB_565 decoding and a 5000 ms timeout. PostsFragment applies
 * requestOptions as that manager's defaults.
 */
package app.feed;

import app.listeners.ViewClickListener;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoader
{
    public final RequestManager glide;
    // Shared request options, built once
    public static final RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .format(DecodeFormat.PREFER_RGB_565) // No alpha channel: half the memory of ARGB_8888
            .timeout(5000)
            .lock();
    /**
     * Glide's clone() returns an unlocked copy, so thumbnail settings can change without touching
     * the locked requestOptions.
     */
    public static final RequestOptions thumbnailOptions = requestOptions.clone();
    public ImageLoader(RequestManager glide) { this.glide=glide; }
    public static final ViewClickListener openImageListener = new ViewClickListener(3);
}
