package app.users;

import androidx.core.util.Consumer;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * My profile is loaded: my name and image go with my likes, the users query is set, and the first
 * page of users loads.
 */
public final class ProfileLoadedCallback implements Consumer {
    public final SwipeFragment host;
    public final int kind;

    public ProfileLoadedCallback(SwipeFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        DocumentSnapshot profile = (DocumentSnapshot) value;
        SwipeFragment host = this.host;
        // firestore is set to null in onDestroyView, so a profile that arrives after destroy is
        // dropped.
        if (host.firestore == null) return;
        // getString returns null for a missing field. Those nulls are passed on with later likes.
        host.myName = profile.getString("user_name");
        host.myImage = profile.getString("user_image");
        host.query = host.firestore.collection(SwipeFragment.PATHS[0]);
        // Loading the first page is posted to the main thread instead of running here.
        SwipeFragment.mainHandler.post(new ViewActionRunnable(host, 6));
    }
}
