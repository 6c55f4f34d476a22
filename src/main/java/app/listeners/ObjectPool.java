package app.listeners;

/**
 * In its (direction, duration, interpolator, kind) role, the settings of one card animation of
 * the swipe deck.
 */
public final class ObjectPool {
    public final int kind;
    public final Object direction;
    public final int duration;
    public final Object interpolator;

    public ObjectPool(Object direction, int duration, Object interpolator, int kind) {
        this.kind = kind;
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }
}
