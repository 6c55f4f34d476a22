package app.admin;

import com.chat.canadadating.Reports.AdminMessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Map;

/**
 * One success listener for several screens; kind picks the role. Kind 0 writes the receiver's
 * copy of an admin message. The kinds of screens not yet in the build are kept unchanged in
 * MultiSuccessListenerOtherRoles.java, out of the build.
 */
public final class MultiSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    public MultiSuccessListener(Object owner, Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                {
                    AdminMessageActivity activity = (AdminMessageActivity) owner;
                    String senderId = activity.senderUid;
                    Map map = (Map) primary;
                    map.put("chat_sender", senderId);
                    map.put("chat_receiver", activity.receiverUid);
                    activity.firestore.collection("users").document(activity.receiverUid).collection("chats").document(activity.senderUid)
                            .collection("chats").add(map).addOnSuccessListener(new ProfileSuccessListener(0, activity, (String) secondary))
                            .addOnFailureListener(new AdminFailureListener(activity, 1));
                    return;
                }
        }
    }
}
