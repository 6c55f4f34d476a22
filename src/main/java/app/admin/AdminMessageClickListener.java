/*
 * Dispatches clicks on the admin messaging screen by the kind fixed at construction, so one class
 * serves the send, image, close and back controls. Sending reads the activity's input, sender and
 * receiver ids and Firestore handle. It then queues an add of a chat document and hands the
 * outcome to a success listener and a failure listener built with the same activity. The
 * activity's sending flag is shared by the send and image paths: once it is set, both return
 * without acting.
 */
package app.admin;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.chat.canadadating.Reports.AdminMessageActivity;

import java.util.HashMap;

import com.google.firebase.Timestamp;

/**
 * Click handlers for {@link com.chat.canadadating.Reports.AdminMessageActivity}: kind 0 sends
 * the typed message, 1 opens the image chooser, 2 finishes the activity and every other kind
 * goes back.
 */
public final class AdminMessageClickListener implements View.OnClickListener {
    public final int kind;
    public final AdminMessageActivity activity;
    public AdminMessageClickListener(AdminMessageActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public void onClick(View view) {
        switch (kind) {
            case 0: {
                AdminMessageActivity activity = this.activity;
                // Returns before reading any views once the activity reports it is closing.
                if (activity.isClosing()) return;
                if (activity.sending.get()) return; // Prevent multiple sends
                
                // Trimming makes input of only spaces or newlines count as empty, so it is
                // rejected below; input such as "  hi " is stored as "hi".
                String message = ((EditText) activity.binding.messageInput).getText().toString().trim();
                if (message.isEmpty()) {
                    activity.showError("Please enter a message");
                    return;
                }
                // The flag is set and the send button disabled before the asynchronous write, so a
                // second tap while the write is pending stops at the sending check above.
                activity.sending.set(true);
                ((ImageButton) activity.binding.sendButton).setEnabled(false);
                // Create message map
                HashMap<String, Object> msgMap = new HashMap<>();
                // Timestamp.now() is called twice, so the sent and seen times can differ by the
                // time between the two calls.
                msgMap.put("chat_datesent", Timestamp.now());
                msgMap.put("chat_dateseen", Timestamp.now());
                msgMap.put("chat_sender", activity.senderUid);
                msgMap.put("chat_receiver", activity.receiverUid);
                msgMap.put("chat_message", message);
                msgMap.put("chat_seenchat", "no");
                msgMap.put("delete_sender", "delete");
                msgMap.put("delete_receiver", "delete");
                msgMap.put("user_unread", "0");
                // Send to Firestore
                activity.firestore.collection("users")
                        .document(activity.senderUid)
                        .collection("chats")
                        .document(activity.receiverUid)
                        .collection("chats")
                        .add(msgMap)
                        .addOnSuccessListener(new MultiSuccessListener(activity, msgMap, message, 0))
                                .addOnFailureListener(new AdminFailureListener(activity, 0));
                // The add runs asynchronously, so this returns at once with sending still set and
                // the button disabled; nothing in this method clears either.
                return;
            }
            case 1: {
                final AdminMessageActivity activity = this.activity;
                if (activity.sending.get()) return;
                try {
                    // Let the user pick an image from the gallery
                    androidx.activity.result.ActivityResultLauncher picker = activity.imagePicker;
                    // The chooser wraps a GET_CONTENT request limited to image MIME types, and the
                    // picked result goes to the callback registered with imagePicker.
                    Intent intent = Intent.createChooser(new Intent("android.intent.action.GET_CONTENT")
                            .setType("image/*"), "Select Image");
                    picker.launch(intent);
                } catch (Exception e) {
                    // Any exception from building or launching the chooser becomes an error
                    // message instead of escaping the click handler.
                    activity.showError("Failed to open gallery");
                }
                return;
            }
            case 2: {
                AdminMessageActivity activity = this.activity;
                // Closes the activity directly, without going through handleBack.
                activity.finish();
                return;
            }
            // Cases 3 and 4 do exactly what the default branch does.
            case 3: {
                AdminMessageActivity activity = this.activity;
                activity.handleBack();
                return;
            }
            case 4: {
                AdminMessageActivity activity = this.activity;
                activity.handleBack();
                return;
            }
            default: {
                AdminMessageActivity activity = this.activity;
                activity.handleBack();
                return;
            }
        }
    }
}
