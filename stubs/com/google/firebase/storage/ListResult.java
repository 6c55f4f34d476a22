// Stand-in for com.google.firebase.storage.ListResult: the files and folders right under a path.
package com.google.firebase.storage;

import java.util.List;

public final class ListResult {
    private final List<StorageReference> items;
    private final List<StorageReference> prefixes;

    ListResult(List<StorageReference> items, List<StorageReference> prefixes) {
        this.items = items;
        this.prefixes = prefixes;
    }

    public List<StorageReference> getItems() {
        return this.items;
    }

    public List<StorageReference> getPrefixes() {
        return this.prefixes;
    }
}
