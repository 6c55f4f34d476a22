/*
 * Shares the image request manager and the users list that cover preloading reads, along with
 * fixed image request settings.
 */
package app.users;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public final class SwipeState {
    /**
     * Skips the disk cache and prefers RGB 565 decoding. lock() makes this shared static instance
     * read-only.
     */
    public static final RequestOptions glideOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .format(DecodeFormat.PREFER_RGB_565)
            .lock();
    public static final DrawableTransitionOptions cacheOptions;
    /**
     * Volatile and nulled at view teardown, so readers copy it to a local and check for null.
     */
    public volatile RequestManager glideManager;
    public final List users;

    static {
        DrawableTransitionOptions options = new DrawableTransitionOptions();
        // A 150 ms cross-fade.
        options.crossFade(150);
        cacheOptions = options;
    }

    public SwipeState(RequestManager manager, ArrayList list) {
        this.glideManager = manager;
        this.users = list;
    }
}
