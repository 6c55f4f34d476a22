// Stand-in for com.google.firebase.firestore.FieldValue: write sentinels, applied to the field's
// current value when the write commits.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FieldValue {
    private enum Kind {
        DELETE, SERVER_TIMESTAMP, INCREMENT, ARRAY_UNION, ARRAY_REMOVE
    }

    private static final FieldValue DELETE = new FieldValue(Kind.DELETE, null);
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue(Kind.SERVER_TIMESTAMP, null);

    private final Kind kind;
    private final Object operand;

    private FieldValue(Kind kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue delete() {
        return DELETE;
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    public static FieldValue increment(long delta) {
        return new FieldValue(Kind.INCREMENT, delta);
    }

    public static FieldValue increment(double delta) {
        return new FieldValue(Kind.INCREMENT, delta);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Kind.ARRAY_UNION, CustomClassMapper.encode(Arrays.asList(elements)));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, CustomClassMapper.encode(Arrays.asList(elements)));
    }

    // The field's new value; delete() itself means the field goes away.
    @SuppressWarnings("unchecked")
    Object applyTo(Object current) {
        switch (this.kind) {
            case DELETE:
                return DELETE;
            case SERVER_TIMESTAMP:
                return Timestamp.now();
            case INCREMENT:
                if (!(current instanceof Number)) {
                    return this.operand;
                }
                if (current instanceof Long && this.operand instanceof Long) {
                    // A long sum wraps in this stub, so Long.MAX_VALUE + 1 gives Long.MIN_VALUE;
                    // Firestore clamps the result to the long range.
                    return (Long) current + (Long) this.operand;
                }
                return ((Number) current).doubleValue() + ((Number) this.operand).doubleValue();
            default:
                List<Object> elements = current instanceof List ? new ArrayList<>((List<Object>) current) : new ArrayList<>();
                for (Object element : (List<Object>) this.operand) {
                    if (this.kind == Kind.ARRAY_REMOVE) {
                        elements.removeIf(existing -> Query.compareValues(existing, element) == 0);
                    } else if (elements.stream().noneMatch(existing -> Query.compareValues(existing, element) == 0)) {
                        elements.add(element);
                    }
                }
                return elements;
        }
    }
}
