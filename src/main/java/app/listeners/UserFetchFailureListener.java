package app.listeners;

import android.widget.Toast;

import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener of a user document read. Mode 5: the launcher shows the error after a Google
 * sign-in whose profile could not be read.
 */
public final class UserFetchFailureListener implements OnFailureListener {
    public final Object target;
    public final int mode;

    public UserFetchFailureListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onFailure(Exception e) {
        // Any mode other than 5 does nothing.
        switch (this.mode) {
            case 5:
                Toast.makeText((StartActivity) this.target, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
