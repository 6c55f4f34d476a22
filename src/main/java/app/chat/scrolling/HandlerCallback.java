package app.chat.scrolling;

import app.listeners.ResultCallback;

import com.chat.canadadating.R;

/**
 * Kind 0: a message could not be sent; the conversation says so.
 */
public final class HandlerCallback implements ResultCallback {
    public final ActivityHolder holder;
    public final int kind;

    public HandlerCallback(ActivityHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        // The write can fail after the screen has started closing; no toast is shown then.
        if (!this.holder.activity.isClosing()) {
            this.holder.activity.showToast(R.string.message_send_failed);
        }
    }
}
