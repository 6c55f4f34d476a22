package util;

import android.content.Context;

/**
 * Holds the context a loaded user's screen opens from (DeferredAction type 13).
 */
public final class ConnectivityHelper {
    public final Context context;

    public ConnectivityHelper(final Context context) {
        this.context = context;
    }
}
