package app.listeners;

import androidx.core.util.Consumer;

import app.users.ProfileDataFailureListener;
import app.users.SnapshotSuccessListener;
import app.users.SwipeFragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/**
 * When the cache read fails, the swipe deck waits for the server read instead.
 */
public final class LoadFailureListener implements OnFailureListener {
    public final SwipeFragment host;
    public final Task serverTask;
    public final Consumer callback;
    public final String message;
    public final int kind;

    public LoadFailureListener(SwipeFragment host, Task serverTask, Consumer callback, String message, int kind) {
        this.host = host;
        this.serverTask = serverTask;
        this.callback = callback;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // These listeners go on serverTask only after the cache read failed; a Task that has
        // already finished still calls them.
        this.serverTask.addOnSuccessListener(new SnapshotSuccessListener(this.host, this.callback, this.kind));
        this.serverTask.addOnFailureListener(new ProfileDataFailureListener(this.host, this.message, this.kind));
    }
}
