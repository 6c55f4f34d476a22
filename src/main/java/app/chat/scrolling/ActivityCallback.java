package app.chat.scrolling;

import com.chat.canadadating.Message.MessageActivity;

/**
 * Kind 2: a message was sent; the conversation shows its end.
 */
public final class ActivityCallback implements Runnable {
    public final MessageActivity activity;
    public final int kind;

    public ActivityCallback(MessageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind is not read; a closing screen is not scrolled.
        if (!this.activity.isClosing()) {
            this.activity.scrollToBottom();
        }
    }
}
