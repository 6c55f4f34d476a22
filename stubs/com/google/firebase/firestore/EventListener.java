// Stand-in for com.google.firebase.firestore.EventListener: receives snapshots of a listened query.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
