package app.users;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The match check after a like failed: it is tried again with backoff (kind 0 the likes check,
 * kind 1 the profile read).
 */
public final class ChatListHolder implements OnFailureListener {
    public final SwipeFragment host;
    public final String targetUid;
    public final String myName;
    public final String myImage;
    public final int kind;

    public ChatListHolder(SwipeFragment host, String targetUid, String myName, String myImage, int kind) {
        this.host = host;
        this.targetUid = targetUid;
        this.myName = myName;
        this.myImage = myImage;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Once the fragment is destroyed (state 3), no retry is scheduled.
        if (this.host.loadState.get() == 3) return;
        // Kind 0 is retried as action 1 and any other kind as action 2. The backoff count is
        // shared with the host's other retries.
        this.host.retryWithBackoff("Failed to save like", new ActionRunnable(this.host, this.targetUid, this.myName, this.myImage, this.kind == 0 ? 1 : 2));
    }
}
