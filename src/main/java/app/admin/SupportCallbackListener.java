package app.admin;

import com.chat.canadadating.Reports.SupportActivity;

import io.reactivex.rxjava3.functions.Action;

import app.actions.GoogleSignInContinuation;

import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

/**
 * Continuation after listing a Storage folder; kind 18 deletes what a sub-folder of the account's
 * folder holds, the same way as the top folder.
 */
public final class SupportCallbackListener implements Continuation, Action {
    public final int kind;
    public final Object owner;
    public final StorageReference folder;
    public final String reportId;

    /**
     * Listing continuations use this form, so reportId stays null.
     */
    public SupportCallbackListener(int kind, Object owner, StorageReference folder) {
        this.kind = kind;
        this.owner = owner;
        this.folder = folder;
        this.reportId = null;
    }

    /**
     * Deleted-ticket actions use this form, so folder stays null; run casts owner to
     * SupportActivity.
     */
    public SupportCallbackListener(int kind, SupportActivity activity, String reportId) {
        this.kind = kind;
        this.owner = activity;
        this.folder = null;
        this.reportId = reportId;
    }

    /**
     * Kind 4 runs once a support ticket is deleted: its row leaves the admin inbox.
     */
    @Override
    public final void run() {
        // Kind is not read here, so owner must be a SupportActivity; the row is removed before the
        // toast.
        SupportActivity activity = (SupportActivity) this.owner;
        activity.removeTicket(reportId);
        activity.showToast("Support message deleted");
    }

    @Override
    public final Object then(Task task) {
        // Kind 18 needs a DeleteActivity as owner; every other kind returns the task unchanged.
        switch (this.kind) {
            case 18:
                return new GoogleSignInContinuation((DeleteActivity) this.owner).then(task);
        }
        return task;
    }
}
