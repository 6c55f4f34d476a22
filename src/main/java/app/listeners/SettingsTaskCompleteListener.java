/*
 * Completion listener whose onComplete ignores the task, leaving the task and its result
 * untouched.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SettingsTaskCompleteListener
        implements OnCompleteListener {

    @Override
    public final void onComplete(Task task){
    }
}
