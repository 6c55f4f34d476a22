package app.users;

import app.admin.ActionRunnable;
import app.admin.ActionRunnable2;
import app.services.EventBus;

import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One class serving three layouts chosen by mode. The field meaning depends on the constructor:
 * mode 0 is a prefs and handler debouncer, mode 1 a lazily built store, mode 2 a request
 * description. Casts are only valid for the matching mode. Modes 1 and 2 are kept out of the build
 * in MultiModeHolderRoles.java.
 */
public final class MultiModeHolder {
    public final int mode;

    public final Object ids;
    public final Object prefs;
    public final Object handler;
    public final Object pending;
    public final Object task;

    public volatile Object cachedValue;

    public MultiModeHolder(SharedPreferences prefs, Handler handler) {
        mode = 0;
        ids = Collections.synchronizedSet(new HashSet<>());
        this.pending = new AtomicBoolean(false);
        this.task = new ActionRunnable(this, 7);

        this.prefs   = prefs;
        this.handler = handler;
    }

    public void save() {
        // Does nothing until both prefs and the current key in cachedValue exist. The key itself
        // is excluded from the dispatched snapshot.
        if ((SharedPreferences) prefs == null || (String) cachedValue == null) return;
        ((AtomicBoolean) pending).set(false);
        Set<String> snapshot;
        // The synchronized-set wrapper needs manual locking while copying, or a concurrent add can
        // throw during iteration.
        synchronized ((Set<String>) ids) {
            snapshot = new HashSet<>((Set<String>) ids);
        }
        snapshot.remove((String) cachedValue);
        EventBus.instance.post(new ActionRunnable2(16, this, snapshot), 2);
    }

    public void scheduleSave() {
        // Only the first call within a pending window posts the runnable, so bursts collapse into
        // one run after 2000 ms. save resets the flag.
        if (((AtomicBoolean)pending).compareAndSet(false, true)) {
            ((Handler)handler).postDelayed((ActionRunnable)task, 2000L);
        }
    }
}
