// Stand-in for com.google.firebase.firestore.FirebaseFirestore: one in-memory database per process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    // Document data by document path ("users/u1/chats/c1"). Stored maps are never changed in
    // place: a write puts a new map, so snapshots and the rollback copy stay as they were.
    static final TreeMap<String, Map<String, Object>> DOCUMENTS = new TreeMap<>();
    // Snapshot listeners, run again after every commit. Both fields are guarded by DOCUMENTS.
    static final List<Runnable> WATCHERS = new ArrayList<>();

    interface Write {
        void apply() throws FirebaseFirestoreException;
    }

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(documentPath);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    // Drops every document and snapshot listener: the whole database of this run.
    public Task<Void> clearPersistence() {
        // Firebase clears only the local cache and fails while the instance is in use; this stub
        // drops the whole database at any time.
        synchronized (DOCUMENTS) {
            DOCUMENTS.clear();
            WATCHERS.clear();
        }
        return Tasks.forResult(null);
    }

    // Applies the writes all or none, then lets the snapshot listeners see the result.
    static Task<Void> commit(List<Write> writes) {
        synchronized (DOCUMENTS) {
            TreeMap<String, Map<String, Object>> before = new TreeMap<>(DOCUMENTS);
            try {
                for (Write write : writes) {
                    write.apply();
                }
            } catch (FirebaseFirestoreException e) {
                DOCUMENTS.clear();
                DOCUMENTS.putAll(before);
                return Tasks.forException(e);
            }
            for (Runnable watcher : new ArrayList<>(WATCHERS)) {
                watcher.run();
            }
        }
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    static void setDocument(String path, Map<String, Object> data, boolean merge) {
        DOCUMENTS.put(path, (Map<String, Object>) resolve(merge ? DOCUMENTS.get(path) : null, data, merge));
    }

    // Fields are dotted paths; a map value replaces the whole field, as update does.
    @SuppressWarnings("unchecked")
    static void updateDocument(String path, Map<String, Object> fields) throws FirebaseFirestoreException {
        Map<String, Object> current = DOCUMENTS.get(path);
        if (current == null) {
            throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
        }
        Map<String, Object> document = new HashMap<>(current);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            String[] names = entry.getKey().split("\\.");
            Map<String, Object> parent = document;
            for (int i = 0; i < names.length - 1; i++) {
                Object child = parent.get(names[i]);
                Map<String, Object> copy = child instanceof Map ? new HashMap<>((Map<String, Object>) child) : new HashMap<>();
                parent.put(names[i], copy);
                parent = copy;
            }
            String name = names[names.length - 1];
            Object value = resolve(parent.get(name), entry.getValue(), false);
            if (value == FieldValue.delete()) {
                parent.remove(name);
            } else {
                parent.put(name, value);
            }
        }
        DOCUMENTS.put(path, document);
    }

    // The stored form of a written value: sentinels applied to the current value, maps merged
    // into the current map when merging.
    @SuppressWarnings("unchecked")
    private static Object resolve(Object current, Object value, boolean merge) {
        if (value instanceof FieldValue) {
            return ((FieldValue) value).applyTo(current);
        }
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> result = merge && current instanceof Map ? new HashMap<>((Map<String, Object>) current) : new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            Object resolved = resolve(result.get(entry.getKey()), entry.getValue(), merge);
            if (resolved == FieldValue.delete()) {
                result.remove(entry.getKey());
            } else {
                result.put(entry.getKey(), resolved);
            }
        }
        return result;
    }

    static String autoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        }
        return id.toString();
    }

    // Collection paths have an odd number of segments, document paths an even number.
    static String checkPath(String path, boolean document) {
        // Empty segments pass in this stub, so "a//b" counts as a three-segment collection path;
        // Firebase rejects paths containing //.
        if ((path.split("/").length % 2 == 0) != document) {
            throw new IllegalArgumentException("Invalid " + (document ? "document" : "collection") + " reference: " + path);
        }
        return path;
    }
}
