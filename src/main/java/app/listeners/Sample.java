/*
 * Holds one pointer sample: position, event and down times, and pointer id.
 */
package app.listeners;

public final class Sample {
    public float x, y;
    public long eventTime;
    public int pointerId;
    public long downTime;
}
