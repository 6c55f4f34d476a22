package app.paths;

/**
 * Joins the parts of a Firestore path.
 */
public final class PathBuilder {

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
