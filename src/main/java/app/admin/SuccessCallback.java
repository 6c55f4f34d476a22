package app.admin;

import app.users.SwipeFragment;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * In its kind 9, runs the swipe deck's next step once a batch is written, unless the deck is gone.
 */
public final class SuccessCallback implements OnSuccessListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public SuccessCallback(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(Object result) {
        // A load state of 3 skips the step; every kind goes through this check, so owner must be a
        // SwipeFragment and payload a non-null Runnable.
        if (((SwipeFragment) this.owner).loadState.get() != 3) {
            ((Runnable) this.payload).run();
        }
    }
}
