package app.chat.scrolling;

import android.net.Uri;

import app.dispatch.DelegatingHandler;

import com.chat.canadadating.Message.MessageActivity;

/**
 * Type 2 of DeferredAction.run, moved here unchanged while its holder, app.dispatch.DelegatingHandler
 * (Kotlin), is out of the build; it goes back into the switch when the chat's holder role is in Java.
 */
final class DeferredActionPhotoMessage {
    static void run(Object target, Object payload) {
        switch (2) {
        case 2:
        {
            String url = ((Uri) payload).toString();
            DelegatingHandler dh = (DelegatingHandler) target;
            ActivityHolder msgActivity = (ActivityHolder) dh.target;
            MessageActivity chatActivity = msgActivity.activity;
            MessageSender sender = chatActivity.messageSender;
            // With no sender the progress indicator is still hidden, so the screen does not stay
            // in a loading state.
            if (sender == null) {
                chatActivity.hideProgress();
                break;
            }
            ActivityCallback success = new ActivityCallback(chatActivity, 2);
            HandlerCallback failure2 = new HandlerCallback(dh, 0);
            sender.sendMessage(chatActivity.senderId, chatActivity.receiverId, "Photo", url,
                    chatActivity.senderName, chatActivity.senderImage, chatActivity.receiverName, chatActivity.receiverImage,
                    success, failure2);
            // The activity is read again from the holder after the send call.
            MessageActivity chatActivity2 = msgActivity.activity;
            chatActivity2.hideProgress();
            chatActivity2.showToast(2131886748);
            break;
        }
        }
    }
}
