/*
 * Handles two kinds of asynchronous success on the admin messaging screen, picked by the kind
 * given at construction. For an uploaded image, the result is the download Uri, which becomes a
 * photo chat document written under both users' chat paths before the activity is told the send is
 * over. For the receiver lookup, the result is a user document whose name, status and thumbnail
 * fill the header views. Both paths read the activity's Firestore handle, sender and receiver ids
 * and view binding.
 */
package app.admin;

import android.net.Uri;
import android.widget.TextView;

import com.chat.canadadating.R;
import com.chat.canadadating.Reports.AdminMessageActivity;
import com.chat.canadadating.java.Circle;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;

import com.google.firebase.Timestamp;

/**
 * Success callbacks for {@link com.chat.canadadating.Reports.AdminMessageActivity}: kind 0 gets
 * the uploaded image's download URL and sends it as a photo message, any other kind fills the
 * header from the receiver's user document.
 */
public final class AdminMessageSuccessListener implements OnSuccessListener {
    public final int kind;
    public final AdminMessageActivity activity;
    public AdminMessageSuccessListener(AdminMessageActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    /**
     * The raw OnSuccessListener hands over an Object, so each branch casts it to the type its kind
     * expects; a listener built with the wrong kind fails with a ClassCastException.
     */
    @Override public void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                Uri downloadUri = (Uri) result;
                final AdminMessageActivity activity = this.activity;
                String imageUrl = downloadUri.toString();
                // Create a message map exactly as the sender app expects
                HashMap<String, Object> imgMsgMap = new HashMap<>();
                imgMsgMap.put("chat_datesent", Timestamp.now());
                imgMsgMap.put("chat_dateseen", Timestamp.now());
                imgMsgMap.put("chat_sender", activity.senderUid);
                imgMsgMap.put("chat_receiver", activity.receiverUid);
                // The text field holds the literal "Photo", while the image itself travels in
                // chat_image.
                imgMsgMap.put("chat_message", "Photo");
                imgMsgMap.put("chat_image", imageUrl);
                imgMsgMap.put("chat_seenchat", "no");
                imgMsgMap.put("delete_sender", "delete");
                imgMsgMap.put("delete_receiver", "delete");
                imgMsgMap.put("user_unread", "0");
                // 1. Store in SENDER's (Admin) collection
                activity.firestore.collection("users")
                        .document(activity.senderUid) // Admin UID
                        .collection("chats")
                        .document(activity.receiverUid) // Receiver UID
                        .collection("chats")
                        .add(imgMsgMap);
                // 2. Store in RECEIVER's (Target User) collection
                imgMsgMap.put("chat_sender", activity.senderUid);
                // The same map object is reused for the second write, and these puts store the
                // sender and receiver values it already held, so both copies carry identical
                // fields.
                imgMsgMap.put("chat_receiver", activity.receiverUid);
                // This copy goes under the receiver's document, nested under the admin's id, so it
                // mirrors the first path with the two ids swapped.
                activity.firestore.collection("users")
                        .document(activity.receiverUid) // Target User UID
                        .collection("chats")
                        .document(activity.senderUid) // Admin UID
                        .collection("chats")
                        .add(imgMsgMap);
                // Neither add has a listener, so these calls run as soon as the writes are queued
                // and do not wait for or react to their outcome.
                activity.afterMessageSent("Photo");
                activity.finishSending();
                return;
            }
            default: {
                DocumentSnapshot userDoc = (DocumentSnapshot) result;
                final AdminMessageActivity activity = this.activity;
                // A missing user document leaves the header as it was.
                if (userDoc.exists()) {
                    // Checked before touching any views, because the lookup completes
                    // asynchronously and may finish after the screen began closing.
                    if (activity.isClosing()) return;
                    String userName = userDoc.getString("user_name");
                    String userThumb = userDoc.getString("user_thumb");
                    String userStatus = userDoc.getString("user_status");
                    // Update UI
                    ((TextView) activity.binding.nameText).setText(
                            userName != null ? userName : "Unknown User");
                    ((TextView) activity.binding.statusText).setText(
                            userStatus != null ? userStatus : ""
                    );
                    // Load profile image with Glide
                    try {
                        // A null, empty or "thumb" value falls back to the bundled avatar
                        // drawable; any other string, such as a download URL, is passed to Glide
                        // as the image source.
                        Object loadSource =
                                userThumb == null ||
                                        "".equals(userThumb) ||
                                        "thumb".equals(userThumb)
                                        ? R.drawable.profile_avatar
                                        : userThumb;
                        // Builds a Drawable load with the shared avatar options, then circle-crops
                        // it into the profile image view. An exception here leaves the header text
                        // set but the image unchanged.
                        com.bumptech.glide.RequestBuilder request = activity.glide
                                .as(android.graphics.drawable.Drawable.class)
                                .load(loadSource)
                                .apply(AdminMessageActivity.AVATAR_OPTIONS);
                        ((com.bumptech.glide.RequestBuilder) request.circleCrop())
                                .into((Circle) activity.binding.profileImage);
                    } catch (Exception e) {
                        // Silently handle image loading errors
                    }
                }
                return;
            }
        }
    }
}
