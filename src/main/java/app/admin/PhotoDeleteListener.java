/*
 * Shows the result of an admin photo deletion once the delete task succeeds, choosing the text
 * from the shared failure list and from whether only the main photos were targeted.
 */
package app.admin;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public final class PhotoDeleteListener implements OnSuccessListener {
    public final MessageMenuHolder holder;
    public final List failed;
    public final boolean mainOnly;

    public PhotoDeleteListener(MessageMenuHolder holder, ArrayList failed, boolean mainOnly) {
        this.holder = holder;
        this.failed = failed;
        this.mainOnly = mainOnly;
    }

    @Override
    public final void onSuccess(Object result) {
        MessageMenuHolder holder = this.holder;
        // The failed list is read when this callback runs, so any failure added before then
        // selects the partial-failure message.
        String message = failed.isEmpty() ? this.mainOnly ? "Main photos deleted successfully" : "All photos deleted successfully"
                : "Some photos couldn't be deleted";
        Toast.makeText(holder.context, message, Toast.LENGTH_SHORT).show();
    }
}
