/*
 * Turns one reported comment into a cache record and, while building it, serializes the comment
 * followed by its date (as epoch milliseconds) into a byte array with Java object serialization.
 * The output buffer is borrowed from the cache manager's stream pool and handed back afterwards.
 * deserialize reads the same layout back and rebuilds the entry through the constructor, so the
 * comment is serialized again. isValid accepts only entries with a comment, a non-empty id and
 * non-empty bytes.
 */
package com.chat.canadadating.Reports;

import com.google.firebase.Timestamp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * A cached report entry.
 */
public final class CachedReportEntry {
    public final String commentId;
    public final ReportedCommentClass comment;
    public final Timestamp date;
    public final byte[] serialized;

    public CachedReportEntry(String commentId, ReportedCommentClass comment, Timestamp date, ReportedCommentsCacheManager cacheManager) {
        this.commentId = commentId;
        this.comment = comment;
        this.date = date;
        ByteArrayOutputStream bos = null;
        byte[] data;
        try {
            bos = (ByteArrayOutputStream) cacheManager.streamPool.acquire();
            // A null from the pool means no buffer is free, so a fresh one is made. A reused
            // buffer is reset so bytes from its last user do not end up in this entry.
            if (bos == null) bos = new ByteArrayOutputStream(2048);
            else bos.reset();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(comment);
            // A null date is written as 0, which deserialize reads back as a null date.
            oos.writeLong(date != null ? date.toDate().getTime() : 0);
            oos.flush();
            data = bos.toByteArray();
        } catch (Exception e) {
            // Any failure leaves an empty array, which isValid rejects.
            data = new byte[0];
        } finally {
            if (bos != null) {
                try {
                    // The buffer is released in finally, so it goes back to the pool on failure
                    // too. toByteArray has already copied the bytes, so later reuse of the buffer
                    // cannot change this entry.
                    cacheManager.streamPool.release(bos);
                } catch (Exception ignored) {
                }
            }
        }
        this.serialized = data;
    }

    public static CachedReportEntry deserialize(String commentId, byte[] data, ReportedCommentsCacheManager cacheManager) {
        try {
            // Input shorter than 8 bytes is rejected before any parsing and yields null.
            if (data != null && data.length >= 8) {
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
                ReportedCommentClass comment = (ReportedCommentClass) ois.readObject();
                long dateMs = ois.readLong();
                // Only positive values give a date, so 0 and negative values become null.
                Timestamp date = dateMs > 0 ? new Timestamp(new Date(dateMs)) : null;
                return (comment != null && !android.text.TextUtils.isEmpty(commentId)) ? new CachedReportEntry(commentId, comment, date, cacheManager) : null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isValid(CachedReportEntry e) {
        return e != null && e.comment != null && !android.text.TextUtils.isEmpty(e.commentId) && e.serialized != null && e.serialized.length > 0;
    }
}
