package com.chat.canadadating.Reports;

/**
 * What the reported users cache keeps of a user: the name and the picture.
 */
public final class CachedItem {
    public final String text;
    public final String image;

    /**
     * Either value may be null; the cache file writes null as empty.
     */
    public CachedItem(String text, String image) {
        this.text = text;
        this.image = image;
    }
}
