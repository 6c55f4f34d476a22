package app.listeners;

/**
 * Told when a write could not be done.
 */
public interface ResultCallback {
    /**
     * Only failure is reported; this interface has no success call.
     */
    void onFailure(Exception e);
}
