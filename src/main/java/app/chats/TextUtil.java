package app.chats;

/**
 * Text checks of the chat lists.
 */
public final class TextUtil {

    public static boolean isBlank(String text) {
        // Null, empty and whitespace-only text such as "  " all count as blank.
        return text == null || text.trim().isEmpty();
    }
}
