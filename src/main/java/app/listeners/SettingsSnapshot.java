/*
 * Captures selected settings from a Firestore document into a map of strings and booleans and
 * answers lookups on it; the second constructor wraps an existing map instead.
 */
package app.listeners;

import com.chat.canadadating.Settings.SettingsActivity;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

import app.paths.PathBuilder;

public final class SettingsSnapshot {
    public final Map<String, Object> values;

    /**
     * For each cached key, key 8 is read as a Boolean and every other key as a string. A missing
     * document, a missing field or a field that fails to read leaves the key out, because each
     * failure is swallowed for that key alone.
     */
    public SettingsSnapshot(DocumentSnapshot documentSnapshot) {
        this.values = new HashMap();
        if (documentSnapshot.exists()) {
            for (int key : SettingsActivity.cacheKeys) {
                try {
                    if (key == 8) {
                        Boolean enabled = documentSnapshot.getBoolean(PathBuilder.keyFor(key));
                        if (enabled != null) {
                            this.values.put(PathBuilder.keyFor(key), enabled);
                        }
                    } else {
                        String value = documentSnapshot.getString(PathBuilder.keyFor(key));
                        if (value != null) {
                            this.values.put(PathBuilder.keyFor(key), value);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null for a stored Boolean as well as for a key that is absent.
     */
    public final String getValue(String key) {
        Object value = this.values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public final boolean hasValues() {
        Map map = this.values;
        // Only these two keys count; other captured values don't make this true.
        return map.containsKey("show_profile") || map.containsKey("status_enabled");
    }

    /**
     * Uses the given map itself rather than a copy, so later changes to that map show up here.
     */
    public SettingsSnapshot(HashMap settings) {
        this.values = settings;
    }
}
