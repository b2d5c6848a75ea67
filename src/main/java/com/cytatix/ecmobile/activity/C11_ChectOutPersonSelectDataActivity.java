/*
 * Shows a calendar that starts today, or tomorrow when the caller asks, and runs up to one year
 * ahead. Tapping a date opens an hour-and-minute picker dialog for that date, and the picked
 * TimePickerEntity goes back to the caller as the activity result. initView must run before any
 * tap, because onDateSelected and isFestivals use the calendar, gson and database fields it sets.
 * The picker hides its timing choice when the date is in the cached app config holiday list, and
 * it starts from the current hour when the date is today. Pressing back also finishes with
 * RESULT_OK, but with a freshly built TimePickerEntity.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.AppConfigEntity;
import com.cytatix.ecmobile.entity.AppConfigInfo;
import com.cytatix.ecmobile.entity.TimePickerEntity;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.greendao.AppDataEntity;
import com.google.gson.Gson;
import com.squareup.timessquare.CalendarPickerView;
import com.tfxk.framework.utils.TimeUtil;
import com.zennovex.pickerview.TimePickerDialog;
import com.zennovex.pickerview.data.Type;
import com.zennovex.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class C11_ChectOutPersonSelectDataActivity extends FragmentActivity implements
        CalendarPickerView.OnDateSelectedListener, OnDateSetListener {
    private final ArrayList<String> arryList = new ArrayList<String>();
    private final ArrayList<String> holdayList = new ArrayList<String>();
    private ListView shiduanList;
    private Intent intent;
    /**
     * Maps each slot label to its code string, e.g. "8:00~10:00" to "2". hashMapHolday maps the
     * three part-of-day labels to "15", "16" and "17".
     */
    private HashMap<String, String> hashMapDatas = new HashMap<String, String>();
    private HashMap<String, String> hashMapHolday = new HashMap<String, String>();
    TimePickerDialog mDialogHourMinute;

    private GreenDaoInstance mGreenDaoInstance;
    private Gson gson;
    private boolean mIsNextDayChoose;

    @Override
    public void onDateSelected(Date date) {

        Calendar mDateCalendar = Calendar.getInstance();
        mDateCalendar.setTimeInMillis(date.getTime());
        // Today is refused from 22:00 local time on: a tap on today at 21:59 opens the picker,
        // while a tap at 22:00 only shows the toast. Other dates are never refused here.
        if (isCurrent(date) && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 22) {
            ToastUtil.showMessage(R.string.out_of_time_choose_calendar);
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The dialog and the holiday check both get the zero-padded yyyy-MM-dd form of the
            // tapped date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(date);
            boolean isExpired = isFestivals(dateString);
            boolean is_today = isCurrent(date);
            // A new dialog is built on each accepted tap. Its choice comes back through onDateSet,
            // since this activity is passed as its listener.
            mDialogHourMinute = new
                    TimePickerDialog.Builder()
                    .setType(Type.HOURS_MINS)
                    .setOnDateSetListener(this)
                    .setHideTiming(isExpired)
                    .setFromCurrentHour(is_today)
                    .setDeliveryDate(dateString)
                    .build();
            mDialogHourMinute.setHideExpired(is_today);
            mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
        }
    }

    /**
     * Reads the cached config row (ID_CONFIG) through GreenDao, parses its JSON as AppConfigEntity
     * and checks whether the date string equals any holiday entry exactly. A missing row, missing
     * data, missing config info or an empty list all give false. The match is plain text, so an
     * entry written without zero padding would not match the formatted date.
     */
    private boolean isFestivals(String date) {
        boolean isFestivals = false;
        AppDataEntity mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_CONFIG, null, "CONFIG", null);
        mAppDataEntity = mGreenDaoInstance.getAppDataEntity(mAppDataEntity);
        if (mAppDataEntity == null || mAppDataEntity.getData() == null) {
            return isFestivals;
        }
        String data = mAppDataEntity.getData();
        AppConfigInfo mInfo = gson.fromJson(data, AppConfigEntity.class).getData();
        if (mInfo == null || mInfo.getApp_holiday_list() == null || mInfo.getApp_holiday_list().size() == 0) {
            return isFestivals;
        }
        for (int i = 0; i < mInfo.getApp_holiday_list().size(); i++) {
            if (TextUtils.equals(mInfo.getApp_holiday_list().get(i), date)) {
                return true;
            }
        }
        return isFestivals;
    }

    /**
     * Compares the year, month and day of the date with the current time in the default time zone.
     * The time of day is ignored, so any instant on today gives true.
     */
    private boolean isCurrent(Date date) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(date);
        Calendar currentCalendar = Calendar.getInstance();
        return currentCalendar.get(Calendar.YEAR) == selectCalendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.MONTH) == (selectCalendar.get(Calendar.MONTH)) &&
                currentCalendar.get(Calendar.DAY_OF_MONTH) == selectCalendar.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onDateUnselected(Date date) {

    }

    /**
     * Created in initView. onDateSelected resets it to the current time before building the
     * dialog.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c8_selectdate);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        // When "extra_date" is true, the first selectable and preselected date comes from
        // TimeUtil.getDateAfterDays(1) instead of now.
        mIsNextDayChoose = getIntent().getBooleanExtra("extra_date", false);
    }

    /**
     * The selectable range runs from chooseDate to one year after now, and chooseDate is also
     * preselected. Selection happens before the listener is attached, so the preselection does not
     * open the picker.
     */
    public void initView() {
        initDate();
        gson = new Gson();
        mGreenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        CalendarPickerView calendarView = (CalendarPickerView) findViewById(R.id.selectdate);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Date chooseDate = new Date();
        if (mIsNextDayChoose) {
            chooseDate = TimeUtil.getDateAfterDays(1);
        }
        calendarView.init(chooseDate, nextYear.getTime()).withSelectedDate(chooseDate);
        calendarView.setOnDateSelectedListener(this);
        calendar = Calendar.getInstance();
    }

    private void initDate() {
        hashMapDatas.put("不限时段", "1");
        hashMapDatas.put("8:00~10:00", "2");
        hashMapDatas.put("10:00~12:00", "3");
        hashMapDatas.put("12:00~14:00", "4");
        hashMapDatas.put("14:00~16:00", "5");
        hashMapDatas.put("16:00~18:00", "6");
        hashMapDatas.put("18:00~20:00", "7");
        hashMapDatas.put("20:00~22:00", "8");
        hashMapHolday.put("上午", "15");
        hashMapHolday.put("下午", "16");
        hashMapHolday.put("晚上", "17");
        arryList.add("不限时段");
        arryList.add("8:00~10:00");
        arryList.add("10:00~12:00");
        arryList.add("12:00~14:00");
        arryList.add("14:00~16:00");
        arryList.add("16:00~18:00");
        arryList.add("18:00~20:00");
        arryList.add("20:00~22:00");
        holdayList.add("上午");
        holdayList.add("下午");
        holdayList.add("晚上");
    }

    /**
     * Back returns RESULT_OK with a freshly constructed TimePickerEntity, so the caller gets a
     * result object rather than a cancel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                TimePickerEntity mTimePickerEntity = new TimePickerEntity();
                Intent intent = new Intent();
                intent.putExtra("TimePicker", mTimePickerEntity);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDateSet(TimePickerEntity mTimePickerEntity) {
        Intent intent = new Intent();
        intent.putExtra("TimePicker", mTimePickerEntity);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
