package app.listeners;

import android.view.View;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holder of several owners, chosen by kind. Kinds 5 and 6 are the views of a screen's layout,
 * looked up once: 5 is the reply screen (ReplyActivity), 6 is SliderActivity (each kind reads the
 * same three views under its own names). Kind 0 is SettingsActivity's location state (city, state,
 * country from the user document); kind 1 is its queue of setting changes, filled on the main
 * thread and drained by the event thread.
 */
public final class LocationInfo {
    public final View root;
    public final Object inputView, progressView, toolbarView;
    public final Object toolbar, indicator, pager;
    public final int kind;
    public Object city;
    public Object state;
    public Object country;
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    public LocationInfo(final View root, final Object inputView, final Object progressView, final Object toolbarView, final int kind) {
        this.root = root;
        this.inputView = inputView;
        this.progressView = progressView;
        this.toolbarView = toolbarView;
        // toolbar, indicator and pager are the same three objects as inputView, progressView and
        // toolbarView, under SliderActivity's names.
        this.toolbar = inputView;
        this.indicator = progressView;
        this.pager = toolbarView;
        this.kind = kind;
    }

    public LocationInfo(int kind) {
        // No views: kinds 0 and 1 use only the location fields or the queue.
        this(null, null, null, null, kind);
    }

    public LocationInfo(int kind, boolean empty) {
        this(kind);
    }

    public final boolean offer(Object item) {
        // The queue is unbounded, so offer always returns true.
        return this.queue.offer(item);
    }

    public final Object poll() {
        // Returns null when the queue is empty.
        return this.queue.poll();
    }
}
