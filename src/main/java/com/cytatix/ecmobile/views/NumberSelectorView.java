/*
 * Holds a count in mNum and shows it between a minus and a plus button. Every change to the count
 * goes through showNum, which writes the text and enables each button only while a step in its
 * direction is allowed. The listener hears only steps made by taps, not values set from code.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

/**
 * A "- count +" stepper. Minus stops at 1 and plus at the max (no limit until setMaxSelect);
 * each step shows the new count and tells the listener.
 */
public class NumberSelectorView extends LinearLayout implements View.OnClickListener {

    private static final int MIN_SELECT = 1;

    private TextView mSubtractView;
    private TextView mNumView;
    private TextView mAddView;
    private int mNum = MIN_SELECT;
    private int mMaxSelect = Integer.MAX_VALUE;
    private NumberSelectListenner mListener;

    public NumberSelectorView(Context context) {
        super(context);
        init(context);
    }

    public NumberSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = View.inflate(context, R.layout.number_selector_view, this);
        mSubtractView = (TextView) rootView.findViewById(R.id.number_selector_subtract);
        mNumView = (TextView) rootView.findViewById(R.id.number_selector_num);
        mAddView = (TextView) rootView.findViewById(R.id.number_selector_add);
        mSubtractView.setOnClickListener(this);
        mAddView.setOnClickListener(this);
        showNum();
    }

    /**
     * A text that is not a number counts as 0, which shows as the minimum.
     */
    public void setNumText(String num) {
        // Null, blank or non-numeric text throws inside the try and leaves 0, so "abc" and "-3"
        // both give 1 while " 7 " gives 7.
        int value = 0;
        try {
            value = Integer.parseInt(num.trim());
        } catch (Exception e) {
        }
        // Only the minimum is applied here.
        mNum = Math.max(MIN_SELECT, value);
        showNum();
    }

    public void setMaxSelect(int maxSelect) {
        // A max below 1 is raised to 1, and a count above the new max is pulled down to it: count
        // 5 with max 3 becomes 3, without telling the listener.
        mMaxSelect = Math.max(MIN_SELECT, maxSelect);
        if (mNum > mMaxSelect) {
            mNum = mMaxSelect;
        }
        showNum();
    }

    public void setListener(NumberSelectListenner listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mSubtractView) {
            // The bound is checked again here, so a click reported at the limit changes nothing.
            if (mNum > MIN_SELECT) {
                mNum--;
                showNum();
                if (mListener != null) {
                    mListener.subtractNum(mNum);
                }
            }
        } else if (v == mAddView) {
            if (mNum < mMaxSelect) {
                mNum++;
                showNum();
                if (mListener != null) {
                    mListener.addNum(mNum);
                }
            }
        }
    }

    private void showNum() {
        mNumView.setText(String.valueOf(mNum));
        mSubtractView.setEnabled(mNum > MIN_SELECT);
        mAddView.setEnabled(mNum < mMaxSelect);
    }

    public interface NumberSelectListenner {
        void addNum(int num);

        void subtractNum(int num);
    }
}
