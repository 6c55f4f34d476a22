package app.admin;

import android.widget.Toast;

import com.chat.canadadating.Reports.ReportedUsersActivity;

/**
 * Runnable posted to the main thread; kind picks the role. The kinds of screens not yet in the
 * build are kept unchanged in ActionRunnable2OtherRoles.java, out of the build.
 */
public final class ActionRunnable2 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionRunnable2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each case casts target and payload itself; adding a kind means adding a case here and
        // passing objects of exactly those types.
        switch (this.kind) {
            case 3:
                ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) this.target;
                reportedUsersActivity.getClass();
                Toast.makeText(reportedUsersActivity, (String) this.payload, 0).show();
                return;
            case 5:
                UserEditViewHolder userEditViewHolder = (UserEditViewHolder) this.target;
                // The holder may outlive its screen, so the destroyed flag gates the toast.
                if (!userEditViewHolder.destroyed.get()) {
                    Toast.makeText(userEditViewHolder.context, (String) this.payload, 0).show();
                    return;
                }
                return;
        }
    }
}
