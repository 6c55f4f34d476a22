package com.chat.canadadating;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric and prints the texts of the visible views: at the launcher, or at
 * -Dactivity=<class under com.chat.canadadating> with -Dextras=key=value,key=value (see README).
 */
@RunWith(RobolectricTestRunner.class)
public final class ScreenPrinter {

    /**
     * The class name is taken relative to com.chat.canadadating, so the default
     * "Start.StartActivity" is the launcher screen.
     */
    @Test
    public void print() throws Exception {
        String name = System.getProperty("activity", "Start.StartActivity");
        Class<? extends Activity> type = Class.forName("com.chat.canadadating." + name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        String extras = System.getProperty("extras", "");
        // Each pair is split at its first '=', so a value may itself contain '='. Pairs with no
        // '=' or an empty key are skipped, and every extra is put as a string.
        for (String pair : extras.split(",")) {
            int equals = pair.indexOf('=');
            if (equals > 0) intent.putExtra(pair.substring(0, equals), pair.substring(equals + 1));
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles once so work posted during setup has run before the views are read.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + type.getName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE hides its whole subtree, and
     * empty texts are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
