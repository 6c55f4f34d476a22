package app.ui;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Objects;

public final class MultiStepListener implements OnSuccessListener {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MultiStepListener(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int mode) {
        this.mode = mode;
        this.first = firstArg;
        this.second = secondArg;
        this.third = thirdArg;
        this.fourth = fourthArg;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                ProfilePhotoFragment fragment = (ProfilePhotoFragment) this.first;
                fragment.getClass();
                HashMap hashMap = new HashMap();
                String uriObj = uri.toString();
                hashMap.put((String) this.second, uriObj);
                Task task = fragment.firestore.collection("users").document((String) this.third)
                        .update(hashMap)
                        .addOnSuccessListener(new TaskResultListener(0, (TaskCompletionSource) this.fourth));
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.fourth;
                Objects.requireNonNull(taskCompletionSource);
                task.addOnFailureListener(new TaskFailureListener(0, taskCompletionSource));
                return;
        }
    }
}
