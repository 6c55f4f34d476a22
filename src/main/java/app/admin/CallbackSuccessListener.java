package app.admin;

import app.chat.scrolling.BlockCheckCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Success callback selected by kind. 16: the second read of a block check (users/{uid}/block/
 * {other}); the user blocked the other when the document exists.
 */
public final class CallbackSuccessListener implements OnSuccessListener {
    public final Object callback;
    public final int kind;

    public CallbackSuccessListener(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            default:
                ((BlockCheckCallback) this.callback).onResult(((DocumentSnapshot) result).exists(), false);
        }
    }
}
