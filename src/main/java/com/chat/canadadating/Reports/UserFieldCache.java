package com.chat.canadadating.Reports;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One value of each user an admin list has read (a picture link or a name), by user id.
 */
public final class UserFieldCache {
    public final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public void put(String userId, String value) {
        // Nulls are never stored, so a user whose value was null stays uncached and is read again.
        if (userId != null && value != null) {
            this.values.put(userId, value);
        }
    }

    public String getCachedValue(String userId) {
        // A null id returns null here, because the map rejects null keys.
        return userId == null ? null : this.values.get(userId);
    }
}
