package app.admin;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shows why an admin action on a reported user failed.
 */
public final class AdminActionFailureListener implements OnFailureListener {
    public final MessageMenuHolder holder;
    public final int kind;

    public AdminActionFailureListener(MessageMenuHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Every kind shows the same toast; a null message appears as "Error: null".
        Toast.makeText(holder.context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
