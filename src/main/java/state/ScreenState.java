package state;

/**
 * Whether a screen is in front; the chats screen sets it while it is resumed.
 */
public final class ScreenState {
    public static final ScreenState chats = new ScreenState();

    /**
     * Volatile, so a background thread reads the latest value the main thread wrote.
     */
    public volatile boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
