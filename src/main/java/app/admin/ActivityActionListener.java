package app.admin;

import android.content.DialogInterface;

import com.chat.canadadating.Delete.BulkDeleteActivity;

import java.util.List;

/**
 * Dialog button listener shared by several screens; the action code picks the screen, and the
 * target must be an instance of the class that case casts it to.
 */
public final class ActivityActionListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Object target;

    public ActivityActionListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.target;
        switch (this.action) {
            case 6:
                {
                    List pendingIds = BulkDeleteActivity.collectionNames;
                    ((Runnable) obj).run();
                    return;
                }
        }
    }
}
