package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.chat.canadadating.Settings.PasswordActivity;

/**
 * One class serves many interfaces, and type picks the branch in each method. The target's class
 * must match that branch, or the cast fails with a ClassCastException when the callback runs.
 * The types whose screens are not yet in the build, and the renamed library internals, are kept
 * unchanged in DelayedCallbackRoles.java, which stays out of the build.
 */
public final class DelayedCallback implements ActivityResultCallback
{
    public final Object target;
    public final int type;

    public DelayedCallback(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result)
    {
        int requestCode;
        ActivityResult aresult = (ActivityResult) result;

        switch (type)
        {
            case 10:
            {
                requestCode = PasswordActivity.INIT_FLAG;
                ((PasswordActivity) target).finish();
                break;
            }
        }
    }
}
