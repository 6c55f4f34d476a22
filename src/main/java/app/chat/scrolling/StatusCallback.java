package app.chat.scrolling;

/**
 * Receives a user's online status (user_status).
 */
public interface StatusCallback {
    /**
     * Gets the user_status value of the user asked about.
     */
    void onSuccess(String status);
}
