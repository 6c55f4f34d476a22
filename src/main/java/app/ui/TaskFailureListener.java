/*
 * In mode 0, fails the given TaskCompletionSource with the exception, so an error from any step of
 * a chain reaches the caller's task. Other modes ignore the failure.
 */
package app.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskFailureListener implements OnFailureListener {
    public final int mode;
    public final TaskCompletionSource source;

    public TaskFailureListener(int mode, TaskCompletionSource source) {
        this.mode = mode;
        this.source = source;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        switch (this.mode) {
            case 0:
                source.setException(e);
                return;
        }
    }
}
