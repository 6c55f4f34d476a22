package app.users;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The server read failed too: the deck shows the message and goes back to idle.
 */
public final class ProfileDataFailureListener implements OnFailureListener {
    public final SwipeFragment host;
    public final String message;
    public final int kind;

    public ProfileDataFailureListener(SwipeFragment host, String message, int kind) {
        this.host = host;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // showError shows the toast only while the view is ready, but it always resets the load
        // state and retry count to 0.
        this.host.showError(this.message);
    }
}
