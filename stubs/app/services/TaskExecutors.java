// Stand-in for the app's ad gating service (not rebuilt): refresh reads no premium state, so the
// gate keeps its unpaid answers.
package app.services;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;

public final class TaskExecutors extends SyncState {
    public static final TaskExecutors instance = new TaskExecutors();

    public final void refresh(final Context context, final FirebaseFirestore firestore, final String userId, final Object callback) {
    }
}
