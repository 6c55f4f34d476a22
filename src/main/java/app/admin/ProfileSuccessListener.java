package app.admin;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success callback of several writes, selected by kind. 14: a chat message was saved
 * (app.chat.scrolling.MessageSender); its next step runs.
 */
public final class ProfileSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ProfileSuccessListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            default:
                if (this.payload != null) {
                    ((Runnable) this.payload).run();
                }
        }
    }
}
