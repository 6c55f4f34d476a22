package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Set;

/**
 * One Task completion listener for several screens. The target must be the object the branch for
 * this type casts to, else ClassCastException.
 * The types whose screens are not yet in the build are kept unchanged in
 * DeletionCompleteListenerRoles.java, which stays out of the build.
 */
public final class DeletionCompleteListener implements OnCompleteListener {
    // Selects which task result this listener handles; target holds the matching receiver
    public final int type;
    public final Object target;

    public DeletionCompleteListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        Object target = this.target;
        switch (this.type) {
            case 2:
                ((Set)target).remove(task);
                return;
        }
    }
}
