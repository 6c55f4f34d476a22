package app.services;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the feed rows' work on the main thread: post for renders, enqueue for count reloads, which
 * with a priority above 0 wait that many milliseconds so that renders already posted go first. The
 * swipe deck's post with a priority runs off the main thread, one task at a time: the highest
 * priority first, then in the order posted.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicLong sequence = new AtomicLong();
    /**
     * One thread with a priority queue runs tasks one at a time. A task posted while the thread is
     * idle runs at once, without ordering.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());

    public final void post(final Runnable task) {
        this.handler.post(task);
    }

    public final void enqueue(final Runnable task, final int priority) {
        // The priority is the delay in milliseconds. 0 posts behind whatever is already queued.
        this.handler.postDelayed(task, priority);
    }

    public final void post(Runnable work, int priority) {
        // The sequence breaks ties, so equal priorities run in the order posted.
        this.executor.execute(new Entry(work, priority, this.sequence.getAndIncrement()));
    }

    public static final class Entry implements Runnable, Comparable<Entry> {
        public final Runnable work;
        public final int priority;
        public final long order;

        public Entry(Runnable work, int priority, long order) {
            this.work = work;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public final void run() {
            this.work.run();
        }

        @Override
        public final int compareTo(Entry other) {
            // The reversed compare puts higher priorities first. For example, 5 runs before 1, and
            // at equal priority the lower order runs first.
            return this.priority != other.priority ? Integer.compare(other.priority, this.priority) : Long.compare(this.order, other.order);
        }
    }
}
