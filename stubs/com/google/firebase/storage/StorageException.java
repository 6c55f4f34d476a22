// Stand-in for com.google.firebase.storage.StorageException: a missing object or an unreadable upload.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public final class StorageException extends FirebaseException {
    StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
