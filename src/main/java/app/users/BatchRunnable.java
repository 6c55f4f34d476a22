/*
 * Runs one queued write for the swipe fragment. Kind 0 builds a Firestore WriteBatch, lets the
 * writer fill it and commits it, passing the fragment and onDone to the success and failure
 * listeners. Any other kind passes writer and onDone to the fragment's runAsync instead.
 */
package app.users;

import app.admin.SuccessCallback;
import app.listeners.TaskFailureListener;

import androidx.core.util.Consumer;

import com.google.firebase.firestore.WriteBatch;

import java.util.concurrent.atomic.AtomicInteger;

public final class BatchRunnable implements Runnable {

    public final SwipeFragment host;
    public final Runnable onDone;
    public final int kind;
    public final Consumer writer;

    public BatchRunnable(SwipeFragment host, Consumer writer, Runnable onDone, int kind) {
        this.host = host;
        this.writer = writer;
        this.onDone = onDone;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                SwipeFragment fragment = host;
                Runnable callback = onDone;

                AtomicInteger syncState = fragment.loadState;
                // A loadState of 3 stops any new batch from being built here.
                if (syncState.get() == 3) {
                    return;
                }
                try {
                    WriteBatch batch = fragment.firestore.batch();
                    writer.accept(batch);

                    batch
                            .commit()
                            .addOnSuccessListener(new SuccessCallback(9, fragment, callback))
                            .addOnFailureListener(new TaskFailureListener(fragment, writer, callback, 1));
                } catch (Exception e) {
                    // loadState is checked again because it can reach 3 while the batch is being
                    // built. The retry is a kind 1 runnable, so it goes through runAsync rather
                    // than this inline path.
                    if (syncState.get() != 3) {
                        fragment.retryWithBackoff("Batch operation failed", new BatchRunnable(fragment, writer, callback, 1));
                    }
                    return;
                }
                return;

            case 1:
                host.runAsync(writer, onDone);
                return;

            default:
                host.runAsync(writer, onDone);
                return;
        }
    }
}
