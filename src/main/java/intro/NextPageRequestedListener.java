package intro;

/**
 * Ties an AppIntroViewPager to the activity whose slides gate its paging.
 */
public final class NextPageRequestedListener {
    /**
     * Typed Object, so callers must cast it back to their activity.
     */
    public final Object activity;

    public NextPageRequestedListener(Object activity) {
        this.activity = activity;
    }
}
