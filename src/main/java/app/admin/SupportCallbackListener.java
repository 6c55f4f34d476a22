package app.admin;

import app.actions.GoogleSignInContinuation;

import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

/**
 * Continuation after listing a Storage folder; kind 18 deletes what a sub-folder of the account's
 * folder holds, the same way as the top folder.
 */
public final class SupportCallbackListener implements Continuation {
    public final int kind;
    public final Object owner;
    public final StorageReference folder;

    public SupportCallbackListener(int kind, Object owner, StorageReference folder) {
        this.kind = kind;
        this.owner = owner;
        this.folder = folder;
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 18:
                return new GoogleSignInContinuation((DeleteActivity) this.owner).then(task);
        }
        return task;
    }
}
