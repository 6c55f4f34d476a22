package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.core.FirestoreClient;

import java.util.Map;

public final class TaskResultListener implements OnSuccessListener {
    public final int mode;
    public final TaskCompletionSource source;

    public TaskResultListener(int mode, TaskCompletionSource source) {
        this.mode = mode;
        this.source = source;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                Void result = (Void) obj;
                source.setResult(null);
                return;
            case 1:
                FirestoreClient.d(source, (Map) obj);
                return;
            default:
                source.setResult(obj);
                return;
        }
    }
}
