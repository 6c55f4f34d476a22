// Stand-in for com.google.firebase.firestore.DocumentSnapshot: one document's data as it was read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.Map;

public final class DocumentSnapshot {
    // What valueAt gives for a field the document does not have (a field may hold null).
    static final Object MISSING = new Object();

    private final DocumentReference reference;
    // A copy made for this snapshot; null when the document does not exist.
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return this.data != null;
    }

    public String getId() {
        return this.reference.getId();
    }

    public DocumentReference getReference() {
        return this.reference;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) CustomClassMapper.copy(this.data);
    }

    public boolean contains(String field) {
        return valueAt(field) != MISSING;
    }

    public Object get(String field) {
        Object value = valueAt(field);
        return value == MISSING ? null : CustomClassMapper.copy(value);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public Double getDouble(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.doubleValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    public Date getDate(String field) {
        Timestamp value = getTimestamp(field);
        return value == null ? null : value.toDate();
    }

    public <T> T toObject(Class<T> valueType) {
        return this.data == null ? null : valueType.cast(CustomClassMapper.decode(this.data, valueType));
    }

    // The value at a dotted field path ("a.b" is field b of map a), or MISSING.
    Object valueAt(String field) {
        Object value = this.data;
        for (String name : field.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(name)) {
                return MISSING;
            }
            value = ((Map<?, ?>) value).get(name);
        }
        return value;
    }
}
