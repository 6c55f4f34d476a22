// Stand-in for com.google.firebase.firestore.Query: filters, order, cursors and limits run over the
// documents of one collection in the in-memory database.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntPredicate;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    private record Filter(String field, Object value, IntPredicate accepts, boolean inequality) {
    }

    private record Order(String field, boolean descending) {
    }

    final String path;
    private List<Filter> filters = new ArrayList<>();
    private List<Order> orders = new ArrayList<>();
    private long limit = -1;
    private boolean limitToLast;
    private DocumentSnapshot startAfter;
    private DocumentSnapshot endBefore;

    Query(String path) {
        this.path = path;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, value, comparison -> comparison == 0, false);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, value, comparison -> comparison < 0, true);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, value, comparison -> comparison > 0, true);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orders.add(new Order(field, direction == Direction.DESCENDING));
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Any limit is taken in this stub (0 keeps nothing, a negative one applies none); Firebase
        // throws for a limit that is not positive.
        query.limit = limit;
        query.limitToLast = false;
        return query;
    }

    /**
     * No orderBy is required in this stub; Firebase fails a limitToLast query that has none.
     */
    public Query limitToLast(long limit) {
        Query query = copy();
        query.limit = limit;
        query.limitToLast = true;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = checkCursor(snapshot);
        return query;
    }

    public Query endBefore(DocumentSnapshot snapshot) {
        Query query = copy();
        query.endBefore = checkCursor(snapshot);
        return query;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    // The one in-memory store is both the server and the local cache, so every source reads it.
    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        SnapshotWatcher watcher = new SnapshotWatcher(listener);
        synchronized (FirebaseFirestore.DOCUMENTS) {
            FirebaseFirestore.WATCHERS.add(watcher);
            watcher.run();
        }
        return watcher;
    }

    @SuppressWarnings("unchecked")
    QuerySnapshot run() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        String prefix = this.path + "/";
        synchronized (FirebaseFirestore.DOCUMENTS) {
            for (Map.Entry<String, Map<String, Object>> entry : FirebaseFirestore.DOCUMENTS.subMap(prefix, this.path + "0").entrySet()) {
                if (entry.getKey().indexOf('/', prefix.length()) < 0) {
                    Object data = CustomClassMapper.copy(entry.getValue());
                    documents.add(new DocumentSnapshot(new DocumentReference(entry.getKey()), (Map<String, Object>) data));
                }
            }
        }
        documents.removeIf(document -> !matches(document));
        Comparator<DocumentSnapshot> order = order();
        documents.sort(order);
        if (this.startAfter != null) {
            documents.removeIf(document -> order.compare(document, this.startAfter) <= 0);
        }
        if (this.endBefore != null) {
            documents.removeIf(document -> order.compare(document, this.endBefore) >= 0);
        }
        int size = documents.size();
        if (this.limit >= 0 && size > this.limit) {
            int kept = (int) this.limit;
            documents = new ArrayList<>(this.limitToLast ? documents.subList(size - kept, size) : documents.subList(0, kept));
        }
        return new QuerySnapshot(documents);
    }

    private Query where(String field, Object value, IntPredicate accepts, boolean inequality) {
        Query query = copy();
        query.filters.add(new Filter(field, CustomClassMapper.encode(value), accepts, inequality));
        return query;
    }

    private Query copy() {
        Query query = new Query(this.path);
        query.filters = new ArrayList<>(this.filters);
        query.orders = new ArrayList<>(this.orders);
        query.limit = this.limit;
        query.limitToLast = this.limitToLast;
        query.startAfter = this.startAfter;
        query.endBefore = this.endBefore;
        return query;
    }

    private DocumentSnapshot checkCursor(DocumentSnapshot snapshot) {
        if (!snapshot.exists()) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for a query cursor.");
        }
        for (Order order : this.orders) {
            if (!snapshot.contains(order.field)) {
                throw new IllegalArgumentException("Invalid query. The cursor document has no field '" + order.field + "' used in orderBy.");
            }
        }
        return snapshot;
    }

    // A document matches when it has every filtered and ordered field, with a value of the
    // filter value's type that compares as the filter asks.
    private boolean matches(DocumentSnapshot document) {
        for (Filter filter : this.filters) {
            Object value = document.valueAt(filter.field);
            if (value == DocumentSnapshot.MISSING || typeOrder(value) != typeOrder(filter.value)
                    || !filter.accepts.test(compareValues(value, filter.value))) {
                return false;
            }
        }
        for (Order order : this.orders) {
            if (!document.contains(order.field)) {
                return false;
            }
        }
        return true;
    }

    // The orderBy fields (or, without any, the first inequality field), then the document id in
    // the direction of the last orderBy.
    private Comparator<DocumentSnapshot> order() {
        List<Order> orders = new ArrayList<>(this.orders);
        for (Filter filter : this.filters) {
            if (orders.isEmpty() && filter.inequality) {
                orders.add(new Order(filter.field, false));
            }
        }
        boolean idDescending = !orders.isEmpty() && orders.get(orders.size() - 1).descending;
        return (first, second) -> {
            for (Order order : orders) {
                int comparison = compareValues(first.valueAt(order.field), second.valueAt(order.field));
                if (comparison != 0) {
                    return order.descending ? -comparison : comparison;
                }
            }
            int comparison = first.getReference().getPath().compareTo(second.getReference().getPath());
            return idDescending ? -comparison : comparison;
        };
    }

    // Firestore's order of value types: null, booleans, numbers, timestamps, strings, references,
    // arrays, maps.
    private static int typeOrder(Object value) {
        Class<?>[] types = {Boolean.class, Number.class, Timestamp.class, String.class, DocumentReference.class, List.class, Map.class};
        for (int i = 0; i < types.length; i++) {
            if (types[i].isInstance(value)) {
                return i + 1;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object first, Object second) {
        int comparison = Integer.compare(typeOrder(first), typeOrder(second));
        if (comparison != 0 || first == null || first == DocumentSnapshot.MISSING) {
            return comparison;
        }
        if (first instanceof Long && second instanceof Long) {
            return Long.compare((Long) first, (Long) second);
        }
        // Mixed long and double pairs compare as doubles in this stub, so 9007199254740993 and
        // 9007199254740992.0 compare equal and NaN sorts above every number; Firestore compares
        // them exactly and puts NaN first.
        if (first instanceof Number) {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof DocumentReference) {
            return ((DocumentReference) first).getPath().compareTo(((DocumentReference) second).getPath());
        }
        if (first instanceof Map) {
            return compareValues(entries((Map<String, Object>) first), entries((Map<String, Object>) second));
        }
        if (first instanceof List) {
            List<Object> firstList = (List<Object>) first;
            List<Object> secondList = (List<Object>) second;
            for (int i = 0; i < Math.min(firstList.size(), secondList.size()); i++) {
                comparison = compareValues(firstList.get(i), secondList.get(i));
                if (comparison != 0) {
                    return comparison;
                }
            }
            return Integer.compare(firstList.size(), secondList.size());
        }
        // Strings compare by UTF-16 units in this stub; Firestore orders them by UTF-8 bytes,
        // which differs for characters beyond U+FFFF against those from U+E000.
        return ((Comparable<Object>) first).compareTo(second);
    }

    // A map as the list key1, value1, key2, value2, ... in key order.
    private static List<Object> entries(Map<String, Object> map) {
        List<Object> entries = new ArrayList<>();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            entries.add(entry.getKey());
            entries.add(entry.getValue());
        }
        return entries;
    }

    // Runs the query after each commit and, when its result changed, gives it to the listener on
    // the main thread.
    private final class SnapshotWatcher implements Runnable, ListenerRegistration {
        private final EventListener<QuerySnapshot> listener;
        private List<Object> delivered;

        SnapshotWatcher(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            QuerySnapshot snapshot = Query.this.run();
            List<Object> state = new ArrayList<>();
            for (DocumentSnapshot document : snapshot) {
                state.add(Arrays.asList(document.getReference().getPath(), document.data));
            }
            if (state.equals(this.delivered)) {
                return;
            }
            this.delivered = state;
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (FirebaseFirestore.DOCUMENTS) {
                    if (!FirebaseFirestore.WATCHERS.contains(this)) {
                        return;
                    }
                }
                this.listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.DOCUMENTS) {
                FirebaseFirestore.WATCHERS.remove(this);
            }
        }
    }
}
