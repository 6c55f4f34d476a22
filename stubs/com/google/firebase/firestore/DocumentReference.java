// Stand-in for com.google.firebase.firestore.DocumentReference: a document path in the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public final class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = FirebaseFirestore.checkPath(path, true);
    }

    public String getId() {
        return this.path.substring(this.path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return this.path;
    }

    public CollectionReference getParent() {
        return new CollectionReference(this.path.substring(0, this.path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this.path + "/" + collectionPath);
    }

    /**
     * The task is already complete when returned in this stub, unlike Firebase, whose reads finish
     * later.
     */
    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        synchronized (FirebaseFirestore.DOCUMENTS) {
            Object data = CustomClassMapper.copy(FirebaseFirestore.DOCUMENTS.get(this.path));
            return Tasks.forResult(new DocumentSnapshot(this, (Map<String, Object>) data));
        }
    }

    // The one in-memory store is both the server and the local cache, so every source reads it.
    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    public Task<Void> set(Object data) {
        return new WriteBatch().set(this, data).commit();
    }

    public Task<Void> set(Object data, SetOptions options) {
        return new WriteBatch().set(this, data, options).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return new WriteBatch().update(this, data).commit();
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return new WriteBatch().update(this, field, value, moreFieldsAndValues).commit();
    }

    public Task<Void> delete() {
        return new WriteBatch().delete(this).commit();
    }
}
