package chats;

import android.content.Context;

import androidx.core.util.Pools;

import com.chat.canadadating.Chats.ChatsClass;
import com.google.firebase.Timestamp;

import common.DiskStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import scheduling.TaskRunner;

/**
 * Storage behind the chat cache: pools of the objects a list update needs, and the disk file the
 * last list is written to. Lists waiting to be written sit in pendingQueue; cleanupTask writes the
 * newest of them, off the main thread, a moment after they come.
 */
public final class ChatCacheStore {
    public final Pools.SimplePool streamPool = new Pools.SimplePool(2);
    public final Pools.SimplePool listPool = new Pools.SimplePool(4);
    public final Pools.SimplePool setPool = new Pools.SimplePool(4);
    public final Pools.SimplePool mapPool = new Pools.SimplePool(4);
    public final Pools.SimplePool indexPool = new Pools.SimplePool(4);
    public final ConcurrentLinkedQueue<List<ChatsClass>> pendingQueue = new ConcurrentLinkedQueue<>();
    public DiskStore diskStore;
    /**
     * Volatile because writePending reads it on the runner thread.
     */
    public volatile boolean stopped;

    public final Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            // The write runs on the shared runner at lowest priority, off the thread that posted.
            TaskRunner.shared.submit(ChatCacheStore.this::writePending, Thread.MIN_PRIORITY);
        }
    };

    public ChatCacheStore(Context context) {
        try {
            // If the file cannot be opened, diskStore stays null and every save and read does
            // nothing.
            this.diskStore = new DiskStore(new File(context.getCacheDir(), "chats_list"));
        } catch (Exception e) {
            this.diskStore = null;
        }
    }

    /** Queues the list for the disk and schedules the write once. */
    public void save(List<ChatsClass> rows) {
        if (this.stopped) return;
        // A copy, so later changes to the caller's list cannot reach the file.
        this.pendingQueue.add(new ArrayList<>(rows));
        // Cancel, then post again: five saves within 500 ms give one write, 500 ms after the last.
        TaskRunner.shared.cancel(this.cleanupTask);
        TaskRunner.shared.postDelayed(this.cleanupTask, 500);
    }

    public synchronized void writePending() {
        List<ChatsClass> newest = null;
        // Drains the whole queue; only the newest list is written, older ones are dropped.
        for (List<ChatsClass> rows; (rows = this.pendingQueue.poll()) != null; ) {
            newest = rows;
        }
        if (newest == null || this.stopped || this.diskStore == null) return;
        ByteArrayOutputStream stream = (ByteArrayOutputStream) this.streamPool.acquire();
        if (stream == null) stream = new ByteArrayOutputStream();
        for (ChatsClass row : newest) {
            Timestamp sent = row.getUser_datesent();
            // One line per chat, seven tab-separated fields; the time keeps whole seconds only,
            // nanoseconds are lost.
            String[] fields = {sent == null ? "" : String.valueOf(sent.getSeconds()), row.getUser_sender(), row.getUser_receiver(),
                    row.getUser_message(), String.valueOf(row.getUser_unread()), row.getUser_image(), row.getUser_name()};
            for (int i = 0; i < fields.length; i++) {
                // Tabs and newlines inside a field become spaces so they cannot break a record;
                // null becomes empty.
                String field = fields[i] == null ? "" : fields[i].replace('\t', ' ').replace('\n', ' ');
                byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
                stream.write(bytes, 0, bytes.length);
                stream.write(i < fields.length - 1 ? '\t' : '\n');
            }
        }
        try {
            // A failed write is ignored and the stream still goes back to the pool.
            this.diskStore.write(stream.toByteArray());
        } catch (Exception ignored) {
        }
        stream.reset();
        this.streamPool.release(stream);
    }

    /** The list last written, or an empty one. */
    public synchronized ArrayList<ChatsClass> readSaved() {
        ArrayList<ChatsClass> rows = new ArrayList<>();
        if (this.diskStore == null || this.stopped) return rows;
        try {
            String text = new String(this.diskStore.read(), StandardCharsets.UTF_8);
            for (String line : text.split("\n")) {
                // Limit -1 keeps trailing empty fields, so a row with an empty name still has
                // seven.
                String[] fields = line.split("\t", -1);
                // Other lines, such as a damaged one or the empty tail, are skipped.
                if (fields.length == 7) {
                    Timestamp sent = fields[0].isEmpty() ? null : new Timestamp(Long.parseLong(fields[0]), 0);
                    rows.add(new ChatsClass(sent, fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]));
                }
            }
        } catch (Exception ignored) {
        }
        return rows;
    }

    /**
     * After this, save and writePending do nothing and readSaved returns an empty list.
     */
    public void stop() {
        this.stopped = true;
    }
}
