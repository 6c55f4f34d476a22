package common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One file of the cache directory, kept open while the chats screen has a view: the last chat list,
 * so that a new view shows it before Firestore answers.
 */
public final class DiskStore {
    public final RandomAccessFile file;

    public DiskStore(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
    }

    /**
     * Methods are synchronized so a read on another thread never sees a half-written file.
     */
    public synchronized void write(byte[] data) throws IOException {
        // Truncating first means a shorter list leaves no bytes of the previous one behind.
        this.file.setLength(0);
        this.file.write(data);
    }

    public synchronized byte[] read() throws IOException {
        byte[] data = new byte[(int) this.file.length()];
        // Reads from the start, wherever the last write left the file pointer.
        this.file.seek(0);
        this.file.readFully(data);
        return data;
    }

    public synchronized void close() throws IOException {
        this.file.close();
    }
}
