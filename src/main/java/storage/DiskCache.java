package storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Files of a cache directory, one a key.
 */
public final class DiskCache {
    public final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
        // Created up front so put can write without checking.
        directory.mkdirs();
    }

    public void put(String key, byte[] data) throws IOException {
        // The key is the file name; a second put replaces the whole file.
        Files.write(new File(this.directory, key).toPath(), data);
    }

    public void remove(String key) {
        // A missing file is ignored.
        new File(this.directory, key).delete();
    }
}
