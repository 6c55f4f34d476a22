/*
 * Continuation that ignores the finished task and returns source.b() from then(), so both mode
 * values give the same result.
 */
package app.admin;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class StorageTaskContinuation implements Continuation {
    public final int mode;
    public final com.google.firebase.storage.h source;

    public StorageTaskContinuation(com.google.firebase.storage.h source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object then(Task task) {
        switch (mode) {
            case 1:
                // b() is called again on the same source each time then() runs.
                return source.b();
            default:
                return source.b();
        }
    }
}
