package app.admin;

import android.net.Uri;

import app.chat.scrolling.ActivityHolder;
import app.chat.scrolling.DeferredAction;

import com.google.android.gms.tasks.OnSuccessListener;

import media.ImageProcessor;

/**
 * Success callback of several writes, selected by kind. 13: a conversation's photo has its
 * address; the photo message is sent on the main thread. 14: a chat message was saved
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
            case 13:
                ((ImageProcessor) this.owner).post(new DeferredAction(2, (ActivityHolder) this.payload, (Uri) result));
                return;
            default:
                if (this.payload != null) {
                    ((Runnable) this.payload).run();
                }
        }
    }
}
