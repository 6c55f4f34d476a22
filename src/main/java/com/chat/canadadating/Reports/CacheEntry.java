package com.chat.canadadating.Reports;

/**
 * One user in the reported users cache, newest first in its entry list.
 */
public final class CacheEntry {
    public final String key;
    public final CachedItem item;

    /**
     * key is the user's id, item their cached name and picture.
     */
    public CacheEntry(String key, CachedItem item) {
        this.key = key;
        this.item = item;
    }
}
