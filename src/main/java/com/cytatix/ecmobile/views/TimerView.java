/*
 * Shows a countdown as three two-digit boxes for hours, minutes and seconds. init inflates the
 * layout, styles the boxes and fills them with 00. timerGo starts a TimeCounter whose callback
 * splits the remaining seconds into parts, stores them in the public string fields and posts
 * mUpdateRunnable, which copies those strings into the text views on the UI thread. Detaching from
 * the window stops and drops the counter, so a later timerGo call creates a new one.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.tfxk.framework.utils.TimeCounter;
import com.tfxk.framework.utils.ViewUtil;

/**
 * 时:分:秒 倒计时显示
 */
public class TimerView extends LinearLayout {

    private Context mContext;
    private TextView mHourView;
    private TextView mMinuteView;
    private TextView mSecondsView;
    private View mRootView;
    private int mItemBackground;
    private int mTextSize;
    private TimeCounter timeCounter;

    public String hourNum;
    public String minuteNum;
    public String secondNum;

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
        // Attributes are read by styleable index. Index 0 is the box background colour, falling
        // back to timer_bg, and index 1 is the text size, 11 by default, which setTextSize takes
        // in sp.
        mItemBackground = t.getColor(0, getResources().getColor(R.color.timer_bg));
        mTextSize = t.getInt(1, 11);
        mRootView = View.inflate(context, R.layout.layout_timer_view, this);
        mHourView = (TextView) mRootView.findViewById(R.id.h);
        mMinuteView = (TextView) mRootView.findViewById(R.id.m);
        mSecondsView = (TextView) mRootView.findViewById(R.id.s);
        mHourView.setBackgroundColor(mItemBackground);
        mMinuteView.setBackgroundColor(mItemBackground);
        mSecondsView.setBackgroundColor(mItemBackground);
        mHourView.setTextSize(mTextSize);
        mMinuteView.setTextSize(mTextSize);
        mSecondsView.setTextSize(mTextSize);
        mHourView.setText("00");
        mMinuteView.setText("00");
        mSecondsView.setText("00");
        t.recycle();
    }

    public void autoFit(float width) {
        // Splits the given width evenly with the fraction dropped; for example, 300 gives each box
        // 100.
        int eachWidth = (int) (width / 3);
        ViewUtil.setViewSize(mHourView, eachWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtil.setViewSize(mMinuteView, eachWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtil.setViewSize(mSecondsView, eachWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void timerGo(final BaseActivity baseActivity, long seconds) {
        // While a counter exists, a further call only resets its count. The listener is set and
        // start is called only on the first call after construction or after a detach.
        if (timeCounter != null) {
            timeCounter.setCount((int) seconds);
        } else {
            timeCounter = TimeCounter.getTimeCounter((int) seconds);
            timeCounter.setOnTimeListener(new TimeCounter.OnTimeListener() {

                @Override
                public void onTimeChange(int seconds) {
                    // The value 1 is still shown by the branch below; any tick at or below 0 is
                    // skipped.
                    if (seconds == 1)
                        timeCounter.stop();
                    if (seconds > 0) {
                        // For 3725 seconds, h is 1, t becomes 125, m is 2 and t ends at 5, giving
                        // the strings 01, 02 and 05. Single digits get a leading zero, and zero
                        // becomes 00.
                        long h = seconds / 60 / 60;
                        int t = (int) (seconds - (h * 60 * 60));
                        long m = t / 60;
                        t -= m * 60;
                        long s = t;
                        secondNum = (s == 0) ? "00" : (String.valueOf(s).length() == 1) ? ("0" + t) : (String.valueOf(t));
                        minuteNum = (m == 0) ? "00" : (String.valueOf(m).length() == 1) ? ("0" + String.valueOf(m)) : (String.valueOf(m));
                        hourNum = (h == 0) ? "00" : (String.valueOf(h).length() == 1) ? ("0" + String.valueOf(h)) : (String.valueOf(h));
                        // The text views are changed through runOnUiThread, so the update happens
                        // on the UI thread whichever thread delivers the callback.
                        baseActivity.runOnUiThread(mUpdateRunnable);
                    }
                }

                @Override
                public void onTimesUp() {

                }
            });
            timeCounter.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeCounter != null) {
            timeCounter.stop();
            timeCounter = null;
        }
    }

    public Runnable mUpdateRunnable = new Runnable() {
        public void run() {
            // Each box is rewritten only when its text differs, so hours and minutes are not set
            // again every second.
            if (!hourNum.equals(mHourView.getText().toString()))
                mHourView.setText(hourNum);
            if (!minuteNum.equals(mMinuteView.getText().toString()))
                mMinuteView.setText(minuteNum);
            if (!secondNum.equals(mSecondsView.getText().toString()))
                mSecondsView.setText(secondNum);
        }
    };
}
