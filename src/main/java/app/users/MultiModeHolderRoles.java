/*
 * Keeps three unrelated roles in one class. Each constructor sets mode and gives the six Object
 * fields its own types, so a cast or method is valid only for the mode whose constructor filled
 * the fields. Mode 2 holds request data copied from a builder and can produce a builder again
 * through newBuilder. Mode 1 lazily builds and caches a data store through getValue. Mode 0 delays
 * work through the handler and posts a snapshot of its id set through clearPending.
 */
package app.users;

import app.admin.DelegateRunnable;
import app.admin.DispatchRunnable;
import app.events.EventBus;
import app.listeners.AppExecutors;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import c0.I_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiModeHolder {
    public final int mode;

    public final Object entries;
    public final Object prefs;
    public final Object handler;
    public final Object pending;
    public final Object task;

    /**
     * Volatile so that the unlocked first read in getValue sees a value fully published by another
     * thread. Mode 0 reads it as a String instead.
     */
    public volatile Object cachedValue;

    public MultiModeHolder(A4.d_2 builder) {
        mode = 2;
        entries = (i6.m_2) builder.b;
        prefs = (String) builder.c;
        handler = new i6.l_2((c1.b_2) builder.d);
        pending = (b6.c_2) builder.e;

        byte[] emptyBytes = j6.b_2.a;
        Map j = (Map) builder.j;
        // An empty map becomes the shared empty map. Otherwise an unmodifiable LinkedHashMap copy
        // keeps insertion order and is cut off from later edits to the builder's map.
        task = j.isEmpty() ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(j));
    }

    /**
     * Uses double-checked locking: the unlocked read serves later calls, and the re-check under
     * the lock on task (the plain Object from the mode 1 constructor) lets only one caller build
     * the store.
     */
    public b4.c_2 getValue(Object obj, U5.c_2 property) {
        Context context = (Context) obj;
        Q5.h.e(context, "thisRef");
        Q5.h.e(property, "property");
        b4.c_2 value = (b4.c_2) cachedValue;
        if (value == null) {
            synchronized(task) {
                if ((b4.c_2) cachedValue == null) {
                    Context contextFirst = context.getApplicationContext();
                    c0.b_2 corruptionHandler = (AppExecutors) prefs;
                    P5.l_2 delegate = (P5.l_2) handler;
                    Q5.h.d(contextFirst, "applicationContext");
                    List list = (List) delegate.invoke(contextFirst);
                    Y5.w_2 invoke = (Y5.w_2) pending;
                    e0.b_2 producer = new e0.b_2(contextFirst, this);
                    Q5.h.e(list, "migrations");
                    Q5.h.e(invoke, "scope");
                    Q4.a_2 factory = new Q4.a_2(producer, 3);
                    if (corruptionHandler == null) corruptionHandler = new q3.e_2(17);
                    List initializers = com.bumptech.glide.d_2.m(new c0.d_2(list, null));
                    I_2 dataStore = new I_2(factory, initializers, corruptionHandler, invoke);
                    cachedValue = new b4.c_2(dataStore, 8);
                }
                value = (b4.c_2) cachedValue;
            }
        }
        return value;
    }

    /**
     * The tags are copied into a new mutable LinkedHashMap, so edits to the returned builder leave
     * this instance untouched.
     */
    public A4.d_2 newBuilder() {
        A4.d_2 builder = new A4.d_2(false);
        builder.j = Collections.emptyMap();

        builder.b = (i6.m_2) entries;
        builder.c = (String) prefs;
        builder.e = (b6.c_2) pending;

        Map j = (Map) task;
        builder.j = j.isEmpty() ? Collections.emptyMap() : new LinkedHashMap<>(j);

        builder.d = ((i6.l_2) handler).c();
        return builder;
    }

    public MultiModeHolder(SharedPreferences prefs, Handler handler) {
        mode = 0;
        entries = Collections.synchronizedSet(new HashSet<>());
        this.pending = new AtomicBoolean(false);
        this.task = new DelegateRunnable(this, 7);

        this.prefs   = prefs;
        this.handler = handler;
    }

    /**
     * Returns without resetting the pending flag when prefs or cachedValue is null. The copy is
     * taken while holding the set's own lock, as iterating a synchronized set requires, and
     * cachedValue is removed from the copy only, never from entries.
     */
    public void clearPending() {
        if ((SharedPreferences) prefs == null || (String) cachedValue == null) return;
        ((AtomicBoolean) pending).set(false);
        Set<String> snapshot;
        synchronized ((Set<String>) entries) {
            snapshot = new HashSet<>((Set<String>) entries);
        }
        snapshot.remove((String) cachedValue);
        EventBus.instance.post(new DispatchRunnable(16, this, snapshot), 2);
    }

    /**
     * compareAndSet lets only the first call post the task. The flag stays set until clearPending
     * clears it, so calls made in between post nothing.
     */
    public void scheduleDelayed() {
        if (((AtomicBoolean)pending).compareAndSet(false, true)) {
            ((Handler)handler).postDelayed((DelegateRunnable)task, 2000L);
        }
    }

    public MultiModeHolder(String number, AppExecutors corruptionHandler, P5.l_2 variant, Y5.w_2 invoke) {
        mode = 1;
        Q5.h.e(number, "name");
        entries = number;
        prefs = corruptionHandler;
        handler = variant;
        pending = invoke;
        task = new Object();
    }

    @Override
    public String toString() {
        // Only mode 2 has its own text, for example Request{method=GET, url=..., tags={}}; other
        // modes use Object's default.
        switch (mode) {
            case 2:
                return "Request{method=" + (String) prefs + ", url=" + (i6.m_2) entries + ", tags=" + (Map) task + '}';
            default:
                return super.toString();
        }
    }
}
