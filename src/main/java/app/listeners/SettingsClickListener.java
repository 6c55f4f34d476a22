package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.admin.TaskSuccessListener;
import com.chat.canadadating.Settings.ApplicationSettingsActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

/**
 * One listener class covers three actions picked by the action code: open a settings screen, close
 * the activity, or ask for update information.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final ApplicationSettingsActivity activity;

    public SettingsClickListener(ApplicationSettingsActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Class<?> modifiedActivity;
        switch (action) {
            case 0: {
                int indexOfFirstOne = ApplicationSettingsActivity.FIRST_INDEX;
                ApplicationSettingsActivity activity = this.activity;
                if (!activity.isFinishing()) {
                    // Views with no entry in ViewActivityMap are ignored.
                    modifiedActivity = (Class<?>) ViewActivityMap.activityByViewId.get(view.getId());
                    if (modifiedActivity != null) {
                        try {
                            // One Intent per target class is reused, so repeated taps do not build
                            // new Intents.
                            HashMap<Class<?>, Intent> localCache = activity.cache;
                            Intent intent = localCache.get(modifiedActivity);
                            if (intent == null) {
                                intent = new Intent(activity, modifiedActivity);
                                localCache.put(modifiedActivity, intent);
                            }
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, 2131886897, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            }
            case 1: {
                int indexOfFirstOne2 = ApplicationSettingsActivity.FIRST_INDEX;
                this.activity.finish();
                return;
            }
            default: {
                ApplicationSettingsActivity activity = this.activity;
                int indexOfFirstOne3 = ApplicationSettingsActivity.FIRST_INDEX;

                b4.c_2 factory;
                // Lazily creates one shared factory; the lock keeps two clicks from building it
                // twice.
                synchronized (z3.b_2.class) {
                    if (z3.b_2.a_3 == null) {
                        Context context = activity.getApplicationContext();
                        // Uses the application context when there is one, so the shared factory
                        // does not hold this activity.
                        h0.m_2 contextWrapper = new h0.m_2(context == null ? activity : context, 1);
                        z3.b_2.a_3 = new b4.c_2(contextWrapper);
                    }
                    factory = z3.b_2.a_3;
                }
                z3.e_2 component = (z3.e_2) ((A3.c_2) factory.b).zza();

                activity.updateHelper = component;
                String t = component.b.getPackageName();

                A3.j_2 logger = z3.h.e;
                z3.h client = component.a;
                A3.r_2 service = client.a;

                Task task;

                // Without a service the request fails at once with code -9 rather than waiting;
                // the success listener is then never called.
                if (service == null) {
                    Object[] args2 = {-9};
                    logger.getClass();
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", A3.j_2.b(logger.a, "onError(%d)", args2));
                    }
                    task = Tasks.forException(new B3.a_2(-9));
                } else {
                    logger.a("requestUpdateInfo(%s)", t);
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                    A3.n_2 redirect =
                            new A3.n_2(
                                    client, taskCompletionSource, t, taskCompletionSource);
                    A3.n_2 wrapper = new A3.n_2(service, taskCompletionSource, taskCompletionSource, redirect);
                    service.a().post(wrapper);
                    task = taskCompletionSource.getTask();
                }
                // Only success is handled; a failed task is otherwise dropped silently.
                task.addOnSuccessListener(
                        new TaskSuccessListener(activity, 1));
                return;
            }
        }
    }
}
