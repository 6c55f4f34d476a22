package app.admin;

import app.chat.scrolling.ActivityHolder;

import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.R;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure callback selected by kind. 2: a conversation's photo could not be uploaded or given an
 * address; the screen stops waiting and says so.
 */
public final class TaskFailureListener implements OnFailureListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public TaskFailureListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onFailure(Exception e) {
        // Every kind takes this path, and target must be an ActivityHolder.
        switch (this.kind) {
            default:
                MessageActivity activity = ((ActivityHolder) this.target).activity;
                // A closing screen is left alone, so no progress view or toast is touched after it
                // ends.
                if (!activity.isClosing()) {
                    activity.hideProgress();
                    activity.showToast(R.string.message_send_failed);
                }
        }
    }
}
