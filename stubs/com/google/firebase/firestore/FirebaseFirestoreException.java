// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException: a failed read or write.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public final class FirebaseFirestoreException extends FirebaseException {
    FirebaseFirestoreException(String message) {
        super(message);
    }
}
