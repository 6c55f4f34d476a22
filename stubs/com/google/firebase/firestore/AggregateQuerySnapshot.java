// Stand-in for com.google.firebase.firestore.AggregateQuerySnapshot: a counted result.
package com.google.firebase.firestore;

public final class AggregateQuerySnapshot {
    private final long count;

    AggregateQuerySnapshot(long count) {
        this.count = count;
    }

    public long getCount() {
        return this.count;
    }
}
