// Stand-in for com.google.firebase.storage.FirebaseStorage: one in-memory bucket per process.
package com.google.firebase.storage;

import android.net.Uri;

import java.util.TreeMap;

public final class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static final String DOWNLOAD_URL_PREFIX = "https://storage.local/o/";
    // File bytes by path ("uid/images/photo.jpg"); guarded by itself.
    static final TreeMap<String, byte[]> FILES = new TreeMap<>();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    // Takes a download URL that StorageReference.getDownloadUrl gave.
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith(DOWNLOAD_URL_PREFIX)) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        int query = fullUrl.indexOf('?');
        return getReference().child(Uri.decode(fullUrl.substring(DOWNLOAD_URL_PREFIX.length(), query < 0 ? fullUrl.length() : query)));
    }
}
