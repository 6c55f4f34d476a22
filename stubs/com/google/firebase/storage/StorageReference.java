// Stand-in for com.google.firebase.storage.StorageReference: a path in the in-memory bucket.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class StorageReference {
    // "" for the root, else segments joined by "/" without a leading one.
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(this.path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() > 0 ? "/" : "").append(segment);
            }
        }
        return new StorageReference(joined.toString());
    }

    public String getPath() {
        return "/" + this.path;
    }

    public String getName() {
        return this.path.substring(this.path.lastIndexOf('/') + 1);
    }

    public StorageReference getParent() {
        return this.path.isEmpty() ? null : new StorageReference(this.path.substring(0, Math.max(0, this.path.lastIndexOf('/'))));
    }

    public UploadTask putBytes(byte[] bytes) {
        synchronized (FirebaseStorage.FILES) {
            FirebaseStorage.FILES.put(this.path, bytes.clone());
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
    }

    // Reads the file or content Uri through the application's content resolver.
    public UploadTask putFile(Uri uri) {
        // The whole Uri is read on the calling thread here, while Firebase uploads in the
        // background.
        try (InputStream input = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            return putBytes(input.readAllBytes());
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(new StorageException("Could not read " + uri, e)));
        }
    }

    public Task<Uri> getDownloadUrl() {
        synchronized (FirebaseStorage.FILES) {
            if (!FirebaseStorage.FILES.containsKey(this.path)) {
                return Tasks.forException(notFound());
            }
        }
        // This URL carries no access token, unlike Firebase download URLs, which include one.
        return Tasks.forResult(Uri.parse(FirebaseStorage.DOWNLOAD_URL_PREFIX + Uri.encode(this.path, "/") + "?alt=media"));
    }

    public Task<Void> delete() {
        synchronized (FirebaseStorage.FILES) {
            return FirebaseStorage.FILES.remove(this.path) == null ? Tasks.forException(notFound()) : Tasks.forResult(null);
        }
    }

    // The files right under this path, and the folders (paths with files deeper down) under it.
    public Task<ListResult> listAll() {
        String prefix = this.path.isEmpty() ? "" : this.path + "/";
        List<StorageReference> items = new ArrayList<>();
        Set<String> folders = new LinkedHashSet<>();
        synchronized (FirebaseStorage.FILES) {
            for (String file : FirebaseStorage.FILES.tailMap(prefix).keySet()) {
                if (!file.startsWith(prefix)) {
                    break;
                }
                int slash = file.indexOf('/', prefix.length());
                if (slash < 0) {
                    items.add(new StorageReference(file));
                } else {
                    folders.add(file.substring(0, slash));
                }
            }
        }
        List<StorageReference> prefixes = new ArrayList<>();
        for (String folder : folders) {
            prefixes.add(new StorageReference(folder));
        }
        return Tasks.forResult(new ListResult(items, prefixes));
    }

    private StorageException notFound() {
        return new StorageException("Object does not exist at location.", null);
    }
}
