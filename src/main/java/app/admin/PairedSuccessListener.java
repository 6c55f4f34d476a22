package app.admin;

import app.listeners.UserStatusManager;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener that carries an owner and a value, chosen by kind; kind 8 follows
 * UserStatusManager's pushed status: bit 8 is set after an "online" push, so the next online push
 * writes no new "user_online" time, and cleared after an "offline" one.
 */
public final class PairedSuccessListener implements OnSuccessListener {

    public final int kind;
    public final Object owner;
    public final String value;

    public PairedSuccessListener(int kind, Object owner, String value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onSuccess(Object result) {
        // Every kind takes this branch, so owner must always be a UserStatusManager.
        switch (this.kind) {
            default:
                ((UserStatusManager) this.owner).setFlag(8, "online".equals(this.value));
        }
    }
}
