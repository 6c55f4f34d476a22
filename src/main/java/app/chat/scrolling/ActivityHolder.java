package app.chat.scrolling;

import com.chat.canadadating.Message.MessageActivity;

/**
 * Holds the conversation screen for its callbacks, and sends what was typed in it.
 */
public final class ActivityHolder {
    public final MessageActivity activity;

    public ActivityHolder(MessageActivity activity) {
        this.activity = activity;
    }

    public void sendMessage(String text) {
        MessageActivity activity = this.activity;
        // Input is reset before the text is sent.
        activity.resetInput();
        // The text was passed in, so resetting the input first does not change what is sent.
        activity.sendText(text);
    }
}
