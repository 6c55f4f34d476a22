package app.tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Small task and string helpers shared by the delete screens.
 */
public final class TaskUtils {

    /**
     * Only static helpers, so it is never instantiated.
     */
    private TaskUtils() {
    }

    public static Task failedTask(String message) {
        return Tasks.forException(new Exception(message));
    }

    /**
     * The builder is appended to, not reset, so anything it already holds stays at the front of
     * the result.
     */
    public static String buildString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * Same as buildString: earlier builder contents are kept.
     */
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
