/*
 * Stores string key/value pairs as records appended to a memory-mapped file of 1 or 2 MiB chosen
 * by mode, where a later record for a key overrides earlier ones. The constructor maps the file
 * and scans past existing records to set writeOffset. appendRecord writes at that offset and calls
 * compact when space runs out, and compact rewrites through appendRecord. readSettings and
 * writeSettings add a "prefix:key" naming layer over the log, turning a group of settings into
 * records and back. close forces the mapping to disk and closes the channel.
 */
package app.listeners;


import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Append-only key/value log kept in a memory-mapped file.
 * Each record is [key length][value length][key chars][value chars]; when a record
 * no longer fits, the last value of each key is rewritten from offset 0 and writing goes on after it.
 */
public final class MappedKeyValueStore implements AutoCloseable {

    public final FileChannel channel;
    public final MappedByteBuffer buffer;
    /**
     * Bytes usable for records; every append checks offset plus record size against it.
     */
    public final int capacity;
    /**
     * Only 3 gives 2 MiB; 1, 2 and any other value give 1 MiB, and appendRecord and close do the
     * same work in every mode.
     */
    public final int mode;

    /**
     * Byte offset just past the last complete record, and the end bound for both readSettings and
     * compact.
     */
    public volatile int writeOffset;

    public MappedKeyValueStore(String path, int mode) throws IOException {
        this.mode = mode;
        final int cap;
        final long size;
        switch (mode) {
            default:
            case 1: // 1 MiB
                cap = 1 << 20;
                size = 1 << 20;
                break;
            case 2: // 1 MiB
                cap = 1 << 20;
                size = 1 << 20;
                break;
            case 3: // 2 MiB
                cap = 2 << 20;
                size = 2 << 20;
                break;
        }
        this.capacity = cap;
        this.writeOffset = 0;
        RandomAccessFile raf = new RandomAccessFile(path, "rw");
        this.channel = raf.getChannel();
        // A READ_WRITE mapping larger than the file grows the file to the mapped size.
        this.buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, size);
        // Lengths and chars are stored in native byte order, so reads and writes must use this
        // same buffer order.
        this.buffer.order(ByteOrder.nativeOrder());
        // The mapping stays valid after the file and its channel are closed, as FileChannel
        // mappings do.
        raf.close();
        // Records from an earlier run are kept: writing goes on after the last of them, where the
        // zero-filled rest of the file begins.
        while (this.writeOffset + 8 <= cap && this.buffer.getInt(this.writeOffset) > 0) {
            // Skips one record: key "a:b" (3 chars) and value "x" (1 char) advance the offset by 8
            // + (3 + 1) * 2 = 16 bytes.
            this.writeOffset += 8 + (this.buffer.getInt(this.writeOffset) + this.buffer.getInt(this.writeOffset + 4)) * 2;
        }
    }

    /**
     * Writes one record at writeOffset, compacting first when it would pass capacity.
     */
    public final void appendRecord(String key, String value) {
        switch (mode) {
            case 1: {
                int keyLen = key.length();
                int valLen = value.length();
                // An 8-byte header plus 2 bytes per char: key "p:k" with value "true" needs 8 + (3
                // + 4) * 2 = 22 bytes.
                int recordSize =  8 + (keyLen + valLen) * 2;
                int offset = writeOffset;
                // A record that would run past capacity goes after the last value of each key,
                // rewritten from offset 0; a record that does not fit even then fails with an
                // index exception.
                if (offset + recordSize > capacity) {
                    // Flushes the current contents to disk before compaction rewrites them; a
                    // failure here is ignored.
                    try { buffer.force(); } catch (Throwable ignored) {}
                    // compact resets writeOffset and returns the first free offset after the
                    // rewritten records.
                    offset = compact();
                }
                buffer.putInt(offset, keyLen);
                buffer.putInt(offset + 4, valLen);
                int pos = offset + 8;
                for (int i = 0; i < keyLen; i++) {
                    // Absolute puts leave the buffer's own position untouched, so no state besides
                    // writeOffset changes.
                    buffer.putChar(pos + i * 2, key.charAt(i));
                }
                pos = offset + 8 + keyLen * 2;
                for (int i = 0; i < valLen; i++) {
                    buffer.putChar(pos + i * 2, value.charAt(i));
                }
                // writeOffset only moves after every byte is in place, so readers scanning up to
                // it see only complete records.
                writeOffset = offset + recordSize;
                break;
            }
            // Same steps as mode 1.
            case 2: {
                int keyLen = key.length();
                int valLen = value.length();
                int recordSize =  8 + (keyLen + valLen) * 2;
                int offset = writeOffset;
                if (offset + recordSize > capacity) {
                    try { buffer.force(); } catch (Throwable ignored) {}
                    offset = compact();
                }
                buffer.putInt(offset, keyLen);
                buffer.putInt(offset + 4, valLen);
                int pos = offset + 8;
                for (int i = 0; i < keyLen; i++) {
                    buffer.putChar(pos + i * 2, key.charAt(i));
                }
                pos = offset + 8 + keyLen * 2;
                for (int i = 0; i < valLen; i++) {
                    buffer.putChar(pos + i * 2, value.charAt(i));
                }
                writeOffset = offset + recordSize;
                break;
            }
            // Same steps as mode 1.
            case 3: {
                int keyLen = key.length();
                int valLen = value.length();
                int recordSize =  8 + (keyLen + valLen) * 2;
                int offset = writeOffset;
                if (offset + recordSize > capacity) {
                    try { buffer.force(); } catch (Throwable ignored) {}
                    offset = compact();
                }
                buffer.putInt(offset, keyLen);
                buffer.putInt(offset + 4, valLen);
                int pos = offset + 8;
                for (int i = 0; i < keyLen; i++) {
                    buffer.putChar(pos + i * 2, key.charAt(i));
                }
                pos = offset + 8 + keyLen * 2;
                for (int i = 0; i < valLen; i++) {
                    buffer.putChar(pos + i * 2, value.charAt(i));
                }
                writeOffset = offset + recordSize;
                break;
            }
            // Same steps as mode 1, used for any mode other than 1, 2 and 3.
            default: {
                int keyLen = key.length();
                int valLen = value.length();
                int recordSize =  8 + (keyLen + valLen) * 2;
                int offset = writeOffset;
                if (offset + recordSize > capacity) {
                    try { buffer.force(); } catch (Throwable ignored) {}
                    offset = compact();
                }
                buffer.putInt(offset, keyLen);
                buffer.putInt(offset + 4, valLen);
                int pos = offset + 8;
                for (int i = 0; i < keyLen; i++) {
                    buffer.putChar(pos + i * 2, key.charAt(i));
                }
                pos = offset + 8 + keyLen * 2;
                for (int i = 0; i < valLen; i++) {
                    buffer.putChar(pos + i * 2, value.charAt(i));
                }
                writeOffset = offset + recordSize;
                break;
            }
        }
    }

    /**
     * Scans every record from 0 to writeOffset and keeps those whose key starts with prefix + ":",
     * keyed by the text after the colon; a later record for a key replaces the earlier value, and
     * null is returned when nothing matched.
     */
    public SettingsSnapshot readSettings(String prefix) {
        HashMap<String, Object> settings = new HashMap<>();
        String targetPrefix = prefix + ":";
        int readPos = 0;
        while (readPos < writeOffset) {
            try {
                int keyLen = buffer.getInt(readPos);
                int valLen = buffer.getInt(readPos + 4);
                StringBuilder keyBuilder = new StringBuilder(keyLen);
                for (int i = 0; i < keyLen; i++) {
                    keyBuilder.append(buffer.getChar(readPos + 8 + i * 2));
                }
                String fullKey = keyBuilder.toString();
                if (fullKey.startsWith(targetPrefix)) {
                    StringBuilder valBuilder = new StringBuilder(valLen);
                    for (int i = 0; i < valLen; i++) {
                        valBuilder.append(buffer.getChar(readPos + 8 + keyLen * 2 + i * 2));
                    }
                    String valStr = valBuilder.toString();
                    String rawKey = fullKey.substring(targetPrefix.length());
                    // Only "status_enabled" becomes a Boolean, true only for "true" in any case;
                    // every other value stays a String.
                    settings.put(rawKey, rawKey.equals("status_enabled") ? Boolean.parseBoolean(valStr) : valStr);
                }
                // Records with other prefixes are skipped by their lengths alone, without decoding
                // their values.
                readPos += 8 + (keyLen + valLen) * 2;
            } catch (Exception ignored) {
                break;
            }
        }
        return settings.isEmpty() ? null : new SettingsSnapshot(settings);
    }



    /**
     * Rewrites the last value of each key from offset 0, zeroes the bytes freed after them and
     * returns the offset where the next record goes.
     */
    private int compact() {
        // Removing before putting moves a key that is written again to the end, so keys come out
        // in the order of their last write.
        LinkedHashMap<String, String> latest = new LinkedHashMap<>();
        // The old end, used below to zero the bytes the compacted records no longer cover.
        int end = writeOffset;
        for (int readPos = 0; readPos < end; ) {
            int keyLen = buffer.getInt(readPos);
            int valLen = buffer.getInt(readPos + 4);
            StringBuilder keyBuilder = new StringBuilder(keyLen);
            for (int i = 0; i < keyLen; i++) {
                keyBuilder.append(buffer.getChar(readPos + 8 + i * 2));
            }
            StringBuilder valBuilder = new StringBuilder(valLen);
            for (int i = 0; i < valLen; i++) {
                valBuilder.append(buffer.getChar(readPos + 8 + keyLen * 2 + i * 2));
            }
            latest.remove(keyBuilder.toString());
            latest.put(keyBuilder.toString(), valBuilder.toString());
            readPos += 8 + (keyLen + valLen) * 2;
        }
        // Starting again from 0 makes each append below write from the beginning of the buffer.
        writeOffset = 0;
        for (Map.Entry<String, String> entry : latest.entrySet()) {
            // The kept records are a subset of the old log, so their total size never exceeds the
            // old end and these appends never compact again.
            appendRecord(entry.getKey(), entry.getValue());
        }
        // Zeroing the freed tail stops the constructor's scan from finding stale records after a
        // restart.
        for (int i = writeOffset; i < end; i++) {
            buffer.put(i, (byte) 0);
        }
        return writeOffset;
    }

    /**
     * Failures from force are ignored, so close still reaches the channel close.
     */
    private static void invokeForce(MappedByteBuffer buffer){ try {
        buffer.force();
    } catch (Throwable ignored){}
    }
    @Override
    public void close() {
        switch (mode) {
            default:
            case 1:
                invokeForce(buffer); try{channel.close();}catch(Throwable ignored){};break;
            case 2:
                invokeForce(buffer); try{channel.close();}catch(Throwable ignored){};break;
            case 3:
                invokeForce(buffer); try{channel.close();}catch(Throwable ignored){};break;
            case 0:
                invokeForce(buffer); try{channel.close();}catch(Throwable ignored){};break;
        }
    }



    /**
     * Appends one "prefix:key" record per entry with the String.valueOf text of its value, so a
     * Boolean is stored as "true" or "false" for readSettings to parse back; every key must be a
     * String.
     */
    public void writeSettings(String prefix, SettingsSnapshot settings) {
        String keyPrefix = prefix + ":";
        for (Map.Entry entry : settings.values.entrySet()) {
            String fullKey = new StringBuilder().append(keyPrefix).append((String) entry.getKey()).toString();
            appendRecord(fullKey, String.valueOf(entry.getValue()));
        }
    }
}
