package app.actions;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

/**
 * After the nested chats of one chat document were deleted, a one-document probe of that
 * subcollection decides the next round: the same document again while anything is left, else the
 * next document of the list.
 */
public final class DeleteTaskContinuation implements Continuation {
    public final int index;
    public final BulkDeleteActivity activity;
    public final List documents;

    public DeleteTaskContinuation(int index, BulkDeleteActivity activity, List documents) {
        this.index = index;
        this.activity = activity;
        this.documents = documents;
    }

    @Override
    public final Object then(Task task) {
        // A failed round is passed on unchanged, and no further round starts.
        if (!task.isSuccessful()) {
            return task;
        }
        boolean drained = ((QuerySnapshot) task.getResult()).isEmpty();
        // An empty probe moves on, e.g. index 3 becomes 4; otherwise document 3 is processed
        // again.
        return this.activity.deleteChatSubcollections(drained ? this.index + 1 : this.index, this.documents);
    }
}
