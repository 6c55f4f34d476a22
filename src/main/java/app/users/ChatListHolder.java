package app.users;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The match check after a like failed: it is tried again with backoff (kind 0 the likes check,
 * kind 1 the profile read).
 */
public final class ChatListHolder implements OnFailureListener {
    public final SwipeFragment host;
    public final String targetUid;
    public final String name;
    public final String image;
    public final int kind;

    public ChatListHolder(SwipeFragment host, String targetUid, String name, String image, int kind) {
        this.host = host;
        this.targetUid = targetUid;
        this.name = name;
        this.image = image;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        if (this.host.loadState.get() == 3) return;
        this.host.retryWithBackoff("Failed to save like", new ActionRunnable(this.host, this.targetUid, this.name, this.image, this.kind == 0 ? 1 : 2));
    }
}
