/*
 * Thread factory whose mode sets the name, priority and daemon flag of each new thread. Mode 0
 * wraps the default factory and names its threads "settings-disk-" plus the thread id. Modes 3 and
 * 4 add a random suffix, so two threads can share a name. Modes 1 and 2, and the default, use
 * fixed names. Every mode except 1 marks its threads as daemon, so they do not keep the JVM
 * running.
 */
package app.listeners;


import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadLocalRandom;

public final class SettingsThreadFactory implements ThreadFactory {
    public final int mode;

    public SettingsThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (mode) {
            case 0: {
                Thread thread = Executors.defaultThreadFactory().newThread(r);
                thread.setName("settings-disk-" + thread.getId());
                // NORM_PRIORITY - 1 is 4, one step below normal and above MIN_PRIORITY, which is
                // 1.
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                thread.setDaemon(true);
                return thread;
            }

            case 1: {
                Thread thread = new Thread(r, "MetricsWorker");
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }

            case 2: {
                Thread thread = new Thread(r, "FCM");
                thread.setDaemon(true);
                return thread;
            }

            case 3: {
                // nextInt(99) yields 0 to 98, giving names such as "IL-42", and repeats are
                // possible.
                Thread thread = new Thread(r, "IL-" + ThreadLocalRandom.current().nextInt(99));
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);
                return thread;
            }

            case 4: {
                Thread thread = new Thread(r, "FC-" + ThreadLocalRandom.current().nextInt(99));
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);
                return thread;
            }

            default: {
                Thread thread = new Thread(r, "ImgProc");
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);
                return thread;
            }
        }
    }
}
