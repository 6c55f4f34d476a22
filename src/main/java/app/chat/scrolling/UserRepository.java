package app.chat.scrolling;

import app.ui.MultiStepListener;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

/**
 * The chat's reads and writes of users: the block between two users, kept in
 * users/{uid}/block/{blocked uid}.
 */
public final class UserRepository {
    public final FirebaseFirestore firestore;

    public UserRepository(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Whether the other user blocked this one is read first, then whether this one blocked them. */
    public void checkBlock(String userUid, String checkUid, BlockCheckCallback callback) {
        // Reads checkUid's block list for userUid, that is, whether checkUid blocked userUid.
        this.firestore.collection("users").document(checkUid).collection("block").document(userUid).get()
                .addOnSuccessListener(new MultiStepListener(this, callback, userUid, checkUid))
                .addOnFailureListener(new CallbackFailureListener(callback, 0));
    }

    public void setBlocked(String userUid, String blockedUid, boolean blocked) {
        if (blocked) {
            HashMap<String, Object> block = new HashMap<>();
            block.put("user_uid", blockedUid);
            // The document id is the blocked uid, so blocking twice rewrites one document and
            // unblocking deletes that same one.
            this.firestore.collection("users").document(userUid).collection("block").document(blockedUid).set(block);
        } else {
            this.firestore.collection("users").document(userUid).collection("block").document(blockedUid).delete();
        }
    }
}
