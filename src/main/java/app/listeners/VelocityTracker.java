/*
 * Holds a time, a velocity value and one Sample, with no behavior.
 */
package app.listeners;

public final class VelocityTracker {
    public long time;
    public float velocity;
    public Sample sample;
}
