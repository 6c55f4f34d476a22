package app.listeners;

import android.content.Context;

/**
 * Known cache directory names, and the update frequency labels and values loaded once from
 * resources.
 */
public abstract class CacheConfig {

    public static final String[] CACHE_SOURCES = {"image_manager_disk_cache", "glide", "network_cache", "okhttp"};

    public static String[] frequencyLabels;
    public static String[] frequencyValues;
    public static boolean loaded;

    /**
     * Loads both arrays at most once across threads; a failure leaves loaded false so a later call
     * tries again.
     */
    public static void loadResources(Context context) {
        synchronized (CacheConfig.class) {
            if (loaded) {
                return;
            }
            try {
                frequencyLabels = context.getResources().getStringArray(2130903067);
                frequencyValues = context.getResources().getStringArray(2130903068);
                // Set only after both arrays load, so loaded true means neither array is null.
                loaded = true;
            } catch (Exception e) {
                // left unloaded; the next call tries again
            }
        }
    }
}
