package app.listeners;

/**
 * A slot for one reading of the metrics screen.
 */
public final class MetricsBundle {
    public final MetricsSample sample = new MetricsSample();
    /**
     * Total PSS in kB times 1000, set by each reading.
     */
    public long memoryBytes;
}
