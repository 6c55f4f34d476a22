package app.ui;

import app.admin.CapacityFactory;
import app.admin.ReportAction;

import android.os.Bundle;
import android.util.Log;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One class serves many interfaces, and type picks the branch in each method. The target's class
 * must match that branch, or the cast fails with a ClassCastException when the callback runs.
 */
public final class DelayedCallback implements Continuation
{
    public final Object target;
    public final int type;

    public DelayedCallback(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object then(Task task)
        throws Exception
    {
        switch (type)
        {
            case 4:
            {
                List c_nms = ReportedUserDelete.collectionNames;
                ReportedUserDelete rud = (ReportedUserDelete) target;

                final Task result;
                if (!task.isSuccessful())
                {
                    // An unsuccessful listing completes with null instead of failing the chain.
                    result = Tasks.forResult(null);
                }
                else
                {
                    final ArrayList<Task<?>> tasks = new ArrayList<>();
                    final ListResult listResult = (ListResult) task.getResult();

                    // Files are deleted
                    for (final StorageReference g_ref : (List<StorageReference>) listResult.getItems())
                    {
                        tasks.add(g_ref.delete());
                    }

                    // Folders are listed and emptied in turn
                    for (final StorageReference g_ref : (List<StorageReference>) listResult.getPrefixes())
                    {
                        Task t = g_ref.listAll()
                                      .continueWithTask(new ReportAction(2, rud, g_ref));
                        tasks.add(t);
                    }

                    // Compile final result once previous tasks are complete
                    result = Tasks.whenAllComplete(tasks)
                                  .continueWith(new CapacityFactory(6));
                }

                return result;
            }

            default:
            {
                String result = null;
                // An IOException stored in the task is rethrown as it is.
                final Bundle data = (Bundle) ((Task<?>) task).getResult(IOException.class);
                // Keys are checked in order: registration_id, unregistered, then error. A missing
                // bundle, or none of these keys, gives SERVICE_NOT_AVAILABLE.
                if (data == null)
                {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }

                result = data.getString("registration_id");
                if (result != null)
                {
                    return result;
                }

                result = data.getString("unregistered");
                if (result != null)
                {
                    return result;
                }

                final String error = data.getString("error");
                // Error "RST" maps to INSTANCE_ID_RESET; any other error string becomes the
                // exception message unchanged.
                if ("RST".equals(error))
                {
                    throw new IOException("INSTANCE_ID_RESET");
                }

                if (error != null)
                {
                    throw new IOException(error);
                }

                Log.w("FirebaseMessaging", "Unexpected response: " + data, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
    }
}
