package com.cytatix.ecmobile.utils;

/**
 * The countdown of com.tfxk.framework.utils.TimeCounter under the names the app's screens use.
 * Ticks come on a background thread, so listeners post to the main thread themselves.
 */
public class TimeCounter {

    public interface OnTimeListener extends com.tfxk.framework.utils.TimeCounter.OnTimeListener {
    }

    private final com.tfxk.framework.utils.TimeCounter counter;
    // a count set before start, applied when it starts
    private int pendingCount = -1;

    private TimeCounter(com.tfxk.framework.utils.TimeCounter counter) {
        this.counter = counter;
    }

    /**
     * A counter of the given seconds, one tick a second.
     */
    public static TimeCounter getTimeCounter(int seconds) {
        return new TimeCounter(com.tfxk.framework.utils.TimeCounter.getTimeCounter(seconds));
    }

    /**
     * A counter of count ticks, one every intervalMs milliseconds.
     */
    public static TimeCounter getTimeCounter(int count, int intervalMs) {
        return new TimeCounter(com.tfxk.framework.utils.TimeCounter.getTimeCounter(count, intervalMs));
    }

    public TimeCounter setOnTimeListener(OnTimeListener listener) {
        counter.setOnTimeListener(listener);
        return this;
    }

    /**
     * Counts on from count: at once if the counter runs, else from start().
     */
    public synchronized void setCount(int count) {
        if (counter.isRunning()) {
            counter.setCount(count);
        } else {
            pendingCount = count;
        }
    }

    public synchronized void start() {
        if (pendingCount >= 0) {
            counter.setCount(pendingCount);
            pendingCount = -1;
        } else {
            counter.start();
        }
    }
}
