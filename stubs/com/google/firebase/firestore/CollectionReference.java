// Stand-in for com.google.firebase.firestore.CollectionReference: a collection path in the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CollectionReference extends Query {
    CollectionReference(String path) {
        super(FirebaseFirestore.checkPath(path, false));
    }

    public String getId() {
        return this.path.substring(this.path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return this.path;
    }

    public DocumentReference document() {
        return document(FirebaseFirestore.autoId());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this.path + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference document = document();
        Task<Void> written = document.set(data);
        return written.isSuccessful() ? Tasks.forResult(document) : Tasks.forException(written.getException());
    }
}
