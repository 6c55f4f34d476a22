package app.users;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A further page of users failed to load: it is asked for again, with backoff.
 */
public final class ProfileSuccessListener implements OnFailureListener {
    public final SwipeFragment host;
    public final int kind;

    public ProfileSuccessListener(SwipeFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // This retries through action 6. Its count is shared with the other failures, so past
        // three tries the error is shown.
        this.host.retryWithBackoff("Failed to load users", new ViewActionRunnable(this.host, 6));
    }
}
