package app.listeners;

/**
 * Number helpers of the metrics screen.
 */
public final class TaskUtils {

    /**
     * The fraction of value above whole, scaled and shifted: (value - whole) * scale + shift.
     */
    public static float scaleFraction(float value, int whole, float scale, float shift) {
        // For example, value 3.25, whole 3, scale 100 and shift 0 give 25.
        return (value - whole) * scale + shift;
    }
}
