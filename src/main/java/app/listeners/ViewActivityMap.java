/*
 * Builds once, at class load, a static lookup from view ids to activity classes;
 * SettingsClickListener action 0 reads it with the clicked view's id and starts the matching
 * activity.
 */
package app.listeners;

import android.util.SparseArray;

import com.chat.canadadating.Legals.PolicyActivity;
import com.chat.canadadating.Legals.TermsActivity;
import com.chat.canadadating.Reports.AdministrationActivity;
import com.chat.canadadating.Settings.LanguageSelectionActivity;
import com.chat.canadadating.Settings.NotificationActivity;
import com.chat.canadadating.Settings.SupportActivity;
import com.chat.canadadating.Settings.SystemMetricsActivity;
import com.chat.canadadating.Settings.TimeSettingsActivity;

/**
 * Settings card view ids mapped to the activities they open.
 */
public abstract class ViewActivityMap {
  
    /**
     * Raw type, so callers cast each result to Class; get returns null for an id with no entry.
     */
    public static final SparseArray activityByViewId;
    
    static {
        // The initial capacity of 8 matches the eight entries put below.
        SparseArray<Class<?>> map = new SparseArray<>(8);
        map.put(2131296879, NotificationActivity.class);
        map.put(2131296881, TimeSettingsActivity.class);
        map.put(2131296880, LanguageSelectionActivity.class);
        map.put(2131296814, SystemMetricsActivity.class);
        map.put(2131297465, PolicyActivity.class);
        map.put(2131297467, TermsActivity.class);
        map.put(2131297466, SupportActivity.class);
        map.put(2131296878, AdministrationActivity.class);

        activityByViewId = map;
    }
}
