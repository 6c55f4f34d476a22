/*
 * Keeps a count with an expiry time in one long preference per action, stored under "sw_" plus the
 * action name. The expiry seconds occupy the upper 48 bits and the count the low 16. loadKey
 * unpacks both and resets them once the expiry has passed, and saveKey packs them back.
 */
package app.users;

import android.content.SharedPreferences;

public final class PrefsTimedCounter {

    public final SharedPreferences prefs;
    public String key;
    public int count;
    public long expiry;

    public PrefsTimedCounter(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final void loadKey(String action) {
        if (action == null) return;

        key = "sw_" + action;
        long packed = prefs.getLong(key, 0);
        expiry = packed >>> 16;
        count  = (int) (packed & 0xFFFF);

        // Lazy expiry check
        if (expiry > 0) {
            long now = System.currentTimeMillis() / 1000;
            if (expiry > 0 && now >= expiry) {
                count  = 0;
                expiry = 0;
            }
        }
    }

    public final void saveKey() {
        if (key == null) return;
        // count must stay within 0 to 65535, or it spills into the expiry bits.
        prefs.edit().putLong(key, (expiry << 16) | count).apply();
    }
}
