/*
 * Builds a bottom dialog with year, month and day NumberPicker wheels, an optional solar/lunar
 * radio choice and a lunar caption, and reports the chosen date when confirm is pressed. Every
 * wheel change runs updateRanges, which trims the month and day maxima to the chosen year, the
 * chosen month and today, restores wrapping, and refreshes the caption through showLunarText. The
 * dialog and all views are built once in the constructor. setLunarModelEnable, setCyclic, setTitle
 * and setOnTimeSelectListener configure it before show, and both buttons dismiss it.
 */
package com.cytatix.ecmobile.views.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.LunarCalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom sheet of year, month and day wheels, from a hundred years back up to today, starting
 * on today. With the lunar model enabled the buyer can mark the date as lunar; the lunar date of
 * the chosen day is shown then. On confirm the listener gets the date and, in args: the solar
 * date "yyyy-MM-dd", the lunar date text ("2020年正月初一"), whether lunar is chosen, and the text
 * to show for it ("农历 2020年正月初一").
 */
public class TimePickerView implements View.OnClickListener {

    /**
     * Which wheels are shown; year, month and day is the kind offered.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /**
     * The earliest year on the year wheel is the current year minus this, so the wheel offers 101
     * years.
     */
    private static final int YEARS_BACK = 100;

    private Dialog mDialog;
    private TextView mTitleView;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private RadioGroup mCalendarGroup;
    private RadioButton mLunarRadio;
    private TextView mLunarTextView;
    /**
     * Default for wrapping, which updateRanges applies to all three wheels at the end of each run.
     */
    private boolean mCyclic = true;
    private OnTimeSelectListener mListener;
    /**
     * Taken once when the view is built, so every later range check compares against that moment's
     * date.
     */
    private Calendar mToday = Calendar.getInstance();

    public TimePickerView(Context context, Type type) {
        View root = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        mTitleView = (TextView) root.findViewById(R.id.pickerview_title);
        mYearPicker = (NumberPicker) root.findViewById(R.id.pickerview_year);
        mMonthPicker = (NumberPicker) root.findViewById(R.id.pickerview_month);
        mDayPicker = (NumberPicker) root.findViewById(R.id.pickerview_day);
        mCalendarGroup = (RadioGroup) root.findViewById(R.id.pickerview_calendar_group);
        mLunarRadio = (RadioButton) root.findViewById(R.id.pickerview_lunar);
        mLunarTextView = (TextView) root.findViewById(R.id.pickerview_lunar_text);
        root.findViewById(R.id.pickerview_cancel).setOnClickListener(this);
        root.findViewById(R.id.pickerview_confirm).setOnClickListener(this);
        // While the group is hidden, isLunarChosen returns false whichever radio is checked.
        mCalendarGroup.setVisibility(View.GONE);
        mCalendarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showLunarText();
            }
        });

        NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{mYearPicker, mMonthPicker, mDayPicker}) {
            // Keeps focus off each picker's inner text field, so the wheels are scrolled rather
            // than typed into.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(rangeListener);
        }
        int year = mToday.get(Calendar.YEAR);
        // Each maximum is set before its value because NumberPicker clamps the value into the
        // current range.
        mYearPicker.setMinValue(year - YEARS_BACK);
        mYearPicker.setMaxValue(year);
        mYearPicker.setValue(year);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setValue(mToday.get(Calendar.MONTH) + 1);
        mDayPicker.setMinValue(1);
        // The day maximum starts at 31 so today's day can always be set; updateRanges then cuts it
        // to the month's real length.
        mDayPicker.setMaxValue(31);
        mDayPicker.setValue(mToday.get(Calendar.DAY_OF_MONTH));
        // Also applies wrapping and the first caption, which the range setters above did not.
        updateRanges();

        mDialog = new Dialog(context, R.style.Dialog_NoTitle);
        mDialog.setContentView(root);
        // An outside touch dismisses the dialog without calling the listener.
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Keeps the months and days within the chosen year and month, and not past today.
     */
    private void updateRanges() {
        int year = mYearPicker.getValue();
        boolean thisYear = year == mToday.get(Calendar.YEAR);
        // Lowering the month maximum makes NumberPicker clamp the month value, so the month is
        // read only after this line; for example, in the current year with today in March, a month
        // of 9 from an earlier year becomes 3.
        mMonthPicker.setMaxValue(thisYear ? mToday.get(Calendar.MONTH) + 1 : 12);
        int month = mMonthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, and day 1 keeps the calendar inside the chosen month, so
        // getActualMaximum gives that month's length; February of a leap year gives 29, and a day
        // of 31 is then clamped to 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the current month of the current year, the last day offered is today.
        if (thisYear && month == mToday.get(Calendar.MONTH) + 1) {
            maxDay = mToday.get(Calendar.DAY_OF_MONTH);
        }
        mDayPicker.setMaxValue(maxDay);
        // the range setters reset the wrapping
        mYearPicker.setWrapSelectorWheel(mCyclic);
        mMonthPicker.setWrapSelectorWheel(mCyclic);
        mDayPicker.setWrapSelectorWheel(mCyclic);
        showLunarText();
    }

    private void showLunarText() {
        // The caption is rebuilt from the wheels on every call, so it follows each scroll and each
        // radio change.
        boolean lunar = isLunarChosen();
        mLunarTextView.setVisibility(lunar ? View.VISIBLE : View.GONE);
        if (lunar) {
            mLunarTextView.setText(getLunarText());
        }
    }

    private boolean isLunarChosen() {
        return mCalendarGroup.getVisibility() == View.VISIBLE && mLunarRadio.isChecked();
    }

    private String getLunarText() {
        LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(new LunarCalendarUtils.Solar(
                mYearPicker.getValue(), mMonthPicker.getValue(), mDayPicker.getValue()));
        return lunar.lunarYear + "年" + LunarCalendarUtils.getMonthString(lunar.isLeap, lunar.lunarMonth) + "月"
                + LunarCalendarUtils.getLunarDayString(lunar.lunarDay);
    }

    /**
     * Shows the choice between a solar (公历) and a lunar (农历) date.
     */
    public void setLunarModelEnable(boolean enable) {
        // Only the visibility changes and the checked radio is kept, so enabling the group again
        // restores the earlier choice.
        mCalendarGroup.setVisibility(enable ? View.VISIBLE : View.GONE);
        showLunarText();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        // Reapplies wrapping at once through updateRanges, which also refreshes the caption.
        updateRanges();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
        // Size and gravity are set after show, making the dialog span the screen width and sit at
        // the bottom; a null window is skipped.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pickerview_confirm && mListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() sets the date to local midnight with no leftover time; the month wheel is
            // 1-based and Calendar months are 0-based, hence the minus one.
            calendar.clear();
            calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, mDayPicker.getValue());
            Date date = calendar.getTime();
            String solar = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
            boolean lunar = isLunarChosen();
            // With solar chosen, the lunar text is empty and the display text passed last is the
            // solar string.
            String lunarText = lunar ? getLunarText() : "";
            mListener.onTimeSelect(date, solar, lunarText, lunar, lunar ? "农历 " + lunarText : solar);
        }
        // Both buttons reach this line, so confirm with no listener only closes the dialog.
        mDialog.dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, Object... args);
    }
}
