package app.callbacks;

/**
 * Told when a user that was asked for cannot be shown.
 */
public interface ReportUserCallback {
    /**
     * message is the reason that is shown.
     */
    void onMessage(String message);
}
