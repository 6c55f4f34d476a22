// Stand-in for com.google.firebase.firestore.WriteBatch: writes kept until commit, then applied all or none.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WriteBatch {
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        return set(documentRef, data, null);
    }

    @SuppressWarnings("unchecked")
    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        Map<String, Object> fields = (Map<String, Object>) CustomClassMapper.encode(data);
        boolean merge = options == SetOptions.merge();
        this.writes.add(() -> FirebaseFirestore.setDocument(documentRef.getPath(), fields, merge));
        return this;
    }

    @SuppressWarnings("unchecked")
    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        Map<String, Object> fields = (Map<String, Object>) CustomClassMapper.encode(data);
        this.writes.add(() -> FirebaseFirestore.updateDocument(documentRef.getPath(), fields));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // An odd trailing argument is silently dropped here, unlike Firestore, which throws
        // IllegalArgumentException.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(documentRef, data);
    }

    public WriteBatch delete(DocumentReference documentRef) {
        this.writes.add(() -> FirebaseFirestore.DOCUMENTS.remove(documentRef.getPath()));
        return this;
    }

    public Task<Void> commit() {
        return FirebaseFirestore.commit(this.writes);
    }
}
