package app.listeners;

/**
 * Each instance plays exactly one role, chosen by kind, and payload holds that role's state.
 * The roles that serve screens not yet in the build, and the renamed library internals, are kept
 * unchanged in AppExecutorsRoles.java, which stays out of the build.
 */
public class AppExecutors {
    // Selects which of the merged roles this instance plays.
    public final int kind;
    public Object payload;

    /**
     * Kind 2 holds the reported users screen for the rows of its list.
     */
    public AppExecutors(Object target, int kind) {
        this.kind = kind;
        this.payload = target;
    }
}
