package app.listeners;

import app.admin.PairedSuccessListener;
import app.admin.TaskSuccessListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the signed-in user's "user_status" and "user_online" fields in Firestore
 * in step with the number of visible screens and the "status_enabled" setting.
 *
 * <p>Visibility changes are debounced by 100 ms on a single scheduler thread.
 * Flag bits are updated with compare-and-set loops.</p>
 */
public final class UserStatusManager {

    // ── Singleton ──
    public static final UserStatusManager instance = new UserStatusManager();

    // ── Bit flags ────────────────────────────────────────────────
    private static final int FLAG_STATUS_ENABLED = 1;
    private static final int FLAG_FOREGROUND  = 2;
    private static final int FLAG_ONLINE_SET  = 8;

    // ── Debounce delay for status pushes (ms) ────────────────────
    private static final long DEBOUNCE_MS = 100;

    // ── Document of the signed-in user, null when nobody is signed in ──
    public final DocumentReference userDoc;

    // ── State ────────────────────────────────────────────────────
    public final AtomicInteger flags;   // combined flag bits
    public final AtomicInteger refCount;   // number of visible screens
    public volatile long lastChangeTime;  // compared against the debounce delay

    // ── Single-thread scheduler with cached Runnable ─────────────
    public static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();
    public static final DelayedStatusTask flushTask = new DelayedStatusTask(instance , 0);

    // ── Construction ─────────────────────────────────────────────

    public UserStatusManager() {
        flags = new AtomicInteger();
        refCount =  new AtomicInteger();

        var session = FirebaseAuth.getInstance().getCurrentUser();
        userDoc = session != null
                ? FirebaseFirestore.getInstance()
                .collection("users")
                .document(session.getUid())
                : null;

        if (userDoc != null) {
            // Status starts enabled; the stored document is loaded next.
            flags.set(FLAG_STATUS_ENABLED);
            // The stored document is loaded into this instance once, at construction.
            userDoc.get()
                    .addOnSuccessListener(new TaskSuccessListener(this, 7));
        }
    }

    // ── Public API ───────────────────────────────────────────────

    /**
     * Counts a screen becoming visible (true) or hidden (false).
     * The status is pushed when the first screen appears or, after the delay,
     * when the last one goes away.
     */
    public final void setActive(boolean isUserFacing) {
        // Nothing is counted while signed out, so calls made then never take part in the balance.
        if (userDoc == null) return;
        if (isUserFacing) {
            // Only the change from 0 to 1 visible screens pushes; nested screens only change the
            // count.
            if (refCount.incrementAndGet() != 1) return; // nested, no push

            setFlag(FLAG_FOREGROUND, true);

            long now = System.currentTimeMillis();
            // A change within 100 ms of the last one is postponed by the delay instead of pushed
            // at once.
            if (now - lastChangeTime >= DEBOUNCE_MS) {
                pushStatus();
            } else {
                scheduler.schedule(flushTask, DEBOUNCE_MS, TimeUnit.MILLISECONDS);
            }
        } else {
            // Only dropping to zero schedules the offline check, and DelayedStatusTask re-checks
            // the count before acting.
            if (refCount.decrementAndGet() != 0) return; // other screens still visible, no push

            scheduler.schedule(new DelayedStatusTask(this , 1), DEBOUNCE_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Writes "status_enabled" and the matching "user_status" when the setting changes.
     */
    public final void setOnline(boolean enabled) {
        if (userDoc == null) return;

        var current = flags.get();

        // Skip if the flag already matches
        if (((current & FLAG_STATUS_ENABLED) != 0) == enabled) return;
        setFlag(FLAG_STATUS_ENABLED, enabled);

        // Status is online only when enabled and a screen is in the foreground; otherwise it is
        // offline.
        userDoc.update(
                "status_enabled", enabled,
                "user_status", (enabled && (current & FLAG_FOREGROUND) != 0) ? "online" : "offline"
        );
    }

    // ── Internal ─────────────────────────────────────────────────

    /** Atomically sets or clears the given flag bits via a CAS loop. */
    public final void setFlag(int mask, boolean on) {
        // Retries until no other thread changed the flags between the read and the write.
        int old;
        do {
            old = flags.get();
        } while (!flags.compareAndSet(old, on ? (old | mask) : (old & ~mask)));
    }

    /**
     * Writes "user_status" and "user_online" in one batch, derived from the current state.
     */
    public final void pushStatus() {
        if (userDoc == null) return;
        // online needs a visible screen, status enabled and foreground set, and bit 4 clear
        var status = refCount.get() > 0 && (flags.get() & 7)
                == (FLAG_FOREGROUND | FLAG_STATUS_ENABLED)
                ? "online" : "offline";
        var batch = FirebaseFirestore.getInstance().batch();
        batch.update(userDoc, "user_status", status);

        // The timestamp is written on every offline push, but online only while bit 8 is clear.
        if (status.equals("online") && (flags.get() & FLAG_ONLINE_SET) == 0) {
            batch.update(userDoc, "user_online", FieldValue.serverTimestamp());
        } else if (!status.equals("online")) {
            batch.update(userDoc, "user_online", FieldValue.serverTimestamp());
        }

        batch.commit().addOnSuccessListener(new PairedSuccessListener(8, this, status));
    }
}
