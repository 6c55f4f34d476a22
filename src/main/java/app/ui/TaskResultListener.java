/*
 * Completes a TaskCompletionSource on success. Mode 0 resolves it with null and discards the
 * result, while every other mode passes the result through. A source can be completed only once,
 * so only one listener per chain may resolve it.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultListener implements OnSuccessListener {
    public final int mode;
    public final TaskCompletionSource source;

    public TaskResultListener(int mode, TaskCompletionSource source) {
        this.mode = mode;
        this.source = source;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                source.setResult(null);
                return;
            default:
                source.setResult(obj);
                return;
        }
    }
}
