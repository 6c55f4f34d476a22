package app.admin;

import android.util.ArrayMap;

import com.chat.canadadating.Settings.SettingsActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener of several owners, chosen by kind; kind 1 follows a failed write of
 * SettingsActivity's changed settings: the changes go back to the pending values, so the next
 * flush writes them again.
 */
public final class UpdateFailureListener implements OnFailureListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public UpdateFailureListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.kind) {
            // Every kind runs this branch; payload must be the ArrayMap of values whose write
            // failed.
            default: {
                SettingsActivity activity = (SettingsActivity) this.owner;
                // Nothing is put back once the screen is destroyed.
                if (!activity.destroyed.get()) activity.pendingValues.putAll((ArrayMap) this.payload);
            }
        }
    }
}
