package app.util;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Makes the pooled collections of the feed's page loads: kind 15 an ArrayList, kind 16 a HashSet.
 */
public final class ItemFactory {
    public final int kind;

    public ItemFactory(final int kind) {
        this.kind = kind;
    }

    public final Object get() {
        // Any kind other than 15 gets a HashSet, not only 16.
        return this.kind == 15 ? new ArrayList<>() : new HashSet<>();
    }
}
