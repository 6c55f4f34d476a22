/*
 * AtomicLong that adds only a constructor taking the starting value.
 */
package app.listeners;

import java.util.concurrent.atomic.AtomicLong;

public final class LongCounter extends AtomicLong {
    public LongCounter(long initialValue) {
        super(initialValue);
    }
}
