// Stand-in for the app's ad slot (the ad service is not rebuilt): showing it leaves the container
// as it is.
package app.services;

import android.app.Activity;
import android.widget.FrameLayout;

public final class ActivityLogTag {
    public static void show(final Activity activity, final FrameLayout container) {
    }
}
