package app.tasks;

import com.chat.canadadating.Delete.BulkDeleteActivity;

import java.util.LinkedList;

/**
 * Runnable posted to the main thread; kind 19 starts the next queued bulk deletions.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public IndexedRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any kind other than 19 does nothing. For kind 19, target must be a BulkDeleteActivity
        // and payload a LinkedList, or the cast fails when run.
        switch (this.kind) {
            case 19:
                ((BulkDeleteActivity) this.target).processQueue((LinkedList) this.payload);
                return;
        }
    }
}
