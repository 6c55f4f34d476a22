package app.admin;

import android.os.Handler;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import app.tasks.IndexedRunnable;

/**
 * One listener class serves many screens: type picks the branch, owner is cast to that branch's
 * screen and extra carries its payload, so all three must match or a cast fails.
 */
public final class CompleteListener implements OnCompleteListener {
    public final int type;
    public final Object owner;
    public final Object extra;

    public CompleteListener(int type, Object owner, Object extra) {
        this.type = type;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onComplete(Task task) {
        switch (type) {
            case 6:
                {
                    BulkDeleteActivity activity = (BulkDeleteActivity) this.owner;
                    if (task.isSuccessful() && !activity.cancelled) {
                        // Every id is marked queued and shown grey before processing starts, so
                        // the list shows the full batch at once.
                        activity.isDeleting = true;
                        activity.setDeletionInProgress(true);
                        List ids = (List) extra;
                        for (String id : (List<String>) ids) {
                            activity.pendingStatus.put(id, Boolean.TRUE);
                            activity.updateStatus(-7829368, id, "Queued...");
                        }
                        // A copy of the ids is handed over, so draining the queue leaves extra
                        // unchanged.
                        activity.processQueue(new LinkedList<>(ids));
                    } else {
                        activity.handleAuthError(task.getException());
                    }
                    return;
                }
            case 7:
                {
                    BulkDeleteActivity activity = (BulkDeleteActivity) this.owner;
                    AtomicInteger activeTasks = activity.activeCount;
                    // Decremented before anything else, including the early return, so the count
                    // always matches the tasks still running.
                    activeTasks.decrementAndGet();
                    Collection queue = (Queue) extra;
                    boolean empty = queue.isEmpty();
                    Handler handler = activity.mainHandler;
                    Runnable runnable;
                    if (!empty) {
                        // While ids remain, another step is posted whatever the active count is.
                        runnable = new IndexedRunnable(19, activity, (LinkedList) queue);
                    } else {
                        // only the last finishing task reports completion
                        if (activeTasks.get() != 0) {
                            return;
                        }
                        runnable = new ActionRunnable(activity, 29);
                    }
                    handler.post(runnable);
                    return;
                }
        }
    }
}
