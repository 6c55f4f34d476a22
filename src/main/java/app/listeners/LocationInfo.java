package app.listeners;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holder of several owners, chosen by kind. Kind 0 is SettingsActivity's location state (city,
 * state, country from the user document); kind 1 is its queue of setting changes, filled on the
 * main thread and drained by the event thread; kind 6 holds the views of SliderActivity's layout.
 */
public final class LocationInfo {
    public final int kind;
    public Object city;
    public Object state;
    public Object country;
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    public Object root;
    public Object toolbar;
    public Object indicator;
    public Object pager;

    public LocationInfo(int kind) {
        this.kind = kind;
    }

    public LocationInfo(int kind, boolean empty) {
        this.kind = kind;
    }

    public LocationInfo(Object root, Object toolbar, Object indicator, Object pager, int kind) {
        this.kind = kind;
        this.root = root;
        this.toolbar = toolbar;
        this.indicator = indicator;
        this.pager = pager;
    }

    public final boolean offer(Object item) {
        return this.queue.offer(item);
    }

    public final Object poll() {
        return this.queue.poll();
    }
}
