// Stand-in for TimeCounter of the app maker's com.tfxk.framework library (not served): a countdown
// that ticks on a background timer thread, so listeners post to the main thread themselves.
package com.tfxk.framework.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimeCounter {

    public interface OnTimeListener {

        /** The count left after a tick, down to 0. */
        void onTimeChange(int count);

        /** The count reached 0; the counter has stopped. */
        void onTimesUp();
    }

    private final int mStartCount;
    private final long mInterval;
    private int mCount;
    private Timer mTimer;
    private OnTimeListener mListener;

    private TimeCounter(int count, long interval) {
        mStartCount = count;
        mCount = count;
        mInterval = interval;
    }

    /** A counter of the given seconds, one tick a second. */
    public static TimeCounter getTimeCounter(int seconds) {
        return new TimeCounter(seconds, 1000);
    }

    /** A counter of count ticks, one every intervalMs milliseconds. */
    public static TimeCounter getTimeCounter(int count, int intervalMs) {
        return new TimeCounter(count, intervalMs);
    }

    public void setOnTimeListener(OnTimeListener listener) {
        mListener = listener;
    }

    /** Starts ticking from the count left (from the full count once it ran out). */
    public synchronized void start() {
        if (mTimer != null) {
            return;
        }
        if (mCount <= 0) {
            mCount = mStartCount;
        }
        final Timer timer = new Timer("TimeCounter", true);
        mTimer = timer;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tick(timer);
            }
        }, mInterval, mInterval);
    }

    /** Stops and puts the count back to the full count. */
    public synchronized void stop() {
        stopTimer();
        mCount = mStartCount;
    }

    /** Stops, keeping the count left. */
    public synchronized void pause() {
        stopTimer();
    }

    /** Counts on from the given count, starting the counter if it was stopped. */
    public void setCount(int count) {
        synchronized (this) {
            mCount = count;
        }
        start();
    }

    /** Whether the counter is ticking. */
    public synchronized boolean isRunning() {
        return mTimer != null;
    }

    private void tick(Timer timer) {
        int count;
        synchronized (this) {
            // A tick already queued when the counter was stopped is dropped.
            if (timer != mTimer) {
                return;
            }
            count = --mCount;
            if (count <= 0) {
                stopTimer();
            }
        }
        OnTimeListener listener = mListener;
        if (listener != null) {
            listener.onTimeChange(count);
            if (count <= 0) {
                listener.onTimesUp();
            }
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
