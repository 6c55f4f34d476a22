package app.listeners;

/**
 * One reading of the metrics screen: the CPU use of the app and its heap in use, in percent.
 */
public final class MetricsSample {
    /**
     * Capped at 100; a reading without an earlier one leaves it unchanged.
     */
    public float primaryValue;
    /**
     * Heap in use over max heap, times 100.
     */
    public float secondaryValue;
}
