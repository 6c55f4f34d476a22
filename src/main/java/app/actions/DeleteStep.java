package app.actions;

import com.google.android.gms.tasks.Task;

/**
 * One step of the account deletion that can be run again by RetryContinuation.
 */
public interface DeleteStep {
    /**
     * Called again on each retry, so every call has to start the step anew and return its task.
     */
    Task get();
}
