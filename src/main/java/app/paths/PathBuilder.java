package app.paths;

/**
 * The settings keys by index: the Firestore field of the users document that each one names.
 * Key 8, status_enabled, is the one Boolean among them. concat joins the parts of a Firestore path.
 */
public final class PathBuilder {
    public static final String[] KEYS = {"user_city", "user_state", "user_country", "show_gender", "show_location",
            "show_profile", "show_seen", "show_match", "status_enabled"};

    public static String keyFor(int key) {
        // key must be 0 to 8; any other index throws.
        return KEYS[key];
    }

    /**
     * The indexes of the first count keys the table holds.
     */
    public static int[] range(int count) {
        // count is capped at the table size. For example, range(12) gives 0 to 8, and a negative
        // count throws.
        int[] keys = new int[Math.min(count, KEYS.length)];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = i;
        }
        return keys;
    }

    public static String concat(String... parts) {
        // The parts are joined with no separator, so each must carry its own slashes.
        return String.join("", parts);
    }
}
