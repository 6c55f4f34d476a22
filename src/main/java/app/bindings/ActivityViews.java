package app.bindings;

/**
 * The views of SystemMetricsActivity's layout that its handlers use.
 */
public final class ActivityViews {
    public final int kind;
    /**
     * Every view is assigned after construction and stays null until then; only kind is fixed at
     * creation.
     */
    public Object root;
    public Object clearButton;
    public Object primaryProgressBar;
    public Object secondaryProgressBar;
    public Object tertiaryProgressBar;
    public Object toolbar;
    public Object memoryLabel;
    public Object pidText;
    public Object tidText;
    public Object uptimeText;

    public ActivityViews(int kind) {
        this.kind = kind;
    }
}
