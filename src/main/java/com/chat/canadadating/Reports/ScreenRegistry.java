package com.chat.canadadating.Reports;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The admin list screens that are open.
 */
public final class ScreenRegistry {
    /**
     * Weak keys let a destroyed screen drop out even if it was never unregistered. The wrapper
     * synchronizes single calls, not iteration.
     */
    public static final Set<Activity> screens = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static void register(Activity activity) {
        screens.add(activity);
    }

    public static void unregister(Activity activity) {
        screens.remove(activity);
    }
}
