package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.admin.ActionRunnable2;
import app.users.SwipeFragment;

import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Users.UsersClass;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;
import java.util.Set;

/**
 * Runnable of several owners, chosen by kind; kind 4 writes one SettingsActivity setting into the
 * "SettingsCache" preferences (a Boolean as a boolean, anything else as its text); kind 5 turns a
 * page of user documents (key) into the swipe deck's users (value), leaving out the excluded ids
 * (me and those already swiped), off the main thread.
 */
public final class PreferenceWriteTask implements Runnable {
    public final Object owner;
    public final Object value;
    public final Object key;
    public final int kind;

    public PreferenceWriteTask(Object owner, Object value, Object key, int kind) {
        this.owner = owner;
        this.value = value;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                SwipeFragment fragment = (SwipeFragment) this.owner;
                List users = (List) this.value;
                QuerySnapshot snapshot = (QuerySnapshot) this.key;
                // With no excluded set, no document is left out.
                Set excluded = fragment.excluded != null ? (Set) fragment.excluded.ids : null;
                List<DocumentSnapshot> documents = snapshot.getDocuments();
                for (DocumentSnapshot document : documents) {
                    if (excluded != null && excluded.contains(document.getId())) continue;
                    UsersClass user = document.toObject(UsersClass.class);
                    // A document that maps to null is skipped rather than added.
                    if (user != null) users.add(user);
                }
                // the next page starts after the last document read
                if (!documents.isEmpty()) fragment.lastDocument = documents.get(documents.size() - 1);
                // The users go to the main thread even when the page is empty. An empty page
                // leaves lastDocument as it was.
                SwipeFragment.mainHandler.post(new ActionRunnable2(18, fragment, users));
                return;
            }
            default: {
                SettingsActivity activity = (SettingsActivity) this.owner;
                Context context = activity.contextRef.get();
                // Once the context is gone, the setting is not written at all.
                if (context == null) return;
                SharedPreferences.Editor editor = context.getSharedPreferences("SettingsCache", Context.MODE_PRIVATE).edit();
                // A Boolean is stored as a boolean so getBoolean can read it back. Anything else
                // goes through String.valueOf, so a null value is stored as "null".
                if (this.value instanceof Boolean) {
                    editor.putBoolean((String) this.key, (Boolean) this.value);
                } else {
                    editor.putString((String) this.key, String.valueOf(this.value));
                }
                // apply writes in the background and reports no failure.
                editor.apply();
            }
        }
    }
}
