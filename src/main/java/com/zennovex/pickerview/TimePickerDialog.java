/*
 * Shows a bottom-anchored delivery-time picker with two modes chosen by radio buttons: a list of
 * time frames and a set of time wheels. Callers fill a PickerConfig through Builder, and
 * newInstance hands that config to the dialog. createContentView then reads the config to build
 * the list entries with buildTimeEntries and the wheels with TimeWheel. The OK button runs
 * confirmSelection, which reads the wheels, writes the chosen date and time into timingEntity,
 * passes it to the config's dateSetListener and dismisses. setHideExpired has to be called before
 * the view is created for its filter to apply.
 */
package com.zennovex.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.TimeFrameAdapter;
import com.cytatix.ecmobile.entity.TimePickerEntity;
import com.zennovex.pickerview.config.PickerConfig;
import com.zennovex.pickerview.data.Type;
import com.zennovex.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimePickerDialog extends DialogFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Wheel selection as epoch milliseconds, stored by confirmSelection; the listener receives
     * only the formatted time string taken from it.
     */
    private long selectedMillis;


    /**
     * Set by newInstance from Builder; the list entries, the wheel type and the listener are all
     * read from it, so it must be non-null before the view is built.
     */
    PickerConfig config;

    private RadioButton timeFrameRadio;
    private RadioButton timingRadio;
    private ListView timeFrameList;
    private View timingView;
    private TimeFrameAdapter adapter;
    /**
     * Read once in createContentView, so changing it after the view exists has no effect.
     */
    private boolean hideExpired;
    private TimeWheel wheel;
    private Calendar calendar;
    /**
     * Filled by buildTimeEntries, which clears it first on every call.
     */
    private List<TimePickerEntity> entities = new ArrayList<>();
    /**
     * Holds the morning, afternoon and evening slots in that order; buildTimeEntries drops slots
     * by removing index 0, which relies on that order.
     */
    private List<TimePickerEntity> fixedSlots = new ArrayList<>();
    private List<TimePickerEntity> unusedList = new ArrayList<>();
    private Map<String,String> codeByLabel = new HashMap<>();// 时间段文本码

    /**
     * Private, so instances come from Builder.build and config is already set when onCreate checks
     * it.
     */
    private static TimePickerDialog newInstance(PickerConfig config) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.setConfig(config);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system (a rotation, say), the picker has lost the caller's config and
        // listener: it closes without building its view, and the caller can open it again.
        if (config == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing happens here because the dialog window exists by onResume: the picker spans the
        // full width, takes a fixed height from resources and sits at the bottom.
        int dialogHeight = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    private void setConfig(PickerConfig config) {
        this.config = config;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog picker = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside tap closes the picker without calling the listener.
        picker.setCancelable(true);
        picker.setCanceledOnTouchOutside(true);
        picker.setContentView(createContentView());
        return picker;
    }

    /**
     * Formats hours, minutes and seconds; seconds are always 00 because confirmSelection clears
     * the calendar before setting fields.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * The wheel result sent to the listener; the same object is reused on every confirmation and
     * is flagged as timed by onCheckedChanged.
     */
    TimePickerEntity timingEntity = new TimePickerEntity();

    View createContentView() {

        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        View root = inflater.inflate(R.layout.timepicker_layout, null);

        timingRadio = (RadioButton) root.findViewById(R.id.timepicker_timing);
        // hideTiming also makes buildTimeEntries list only the three fixed slots.
        timingRadio.setVisibility(config.hideTiming ? View.GONE : View.VISIBLE);
        timeFrameRadio = (RadioButton) root.findViewById(R.id.timepicker_timeframe);
        // Both listeners are attached before setChecked below, so the initial check runs
        // onCheckedChanged, which shows the list and hides the wheels.
        timeFrameRadio.setOnCheckedChangeListener(this);
        timingRadio.setOnCheckedChangeListener(this);
        timeFrameList = (ListView) root.findViewById(R.id.timepicker_timeframe_list);
        timingView = root.findViewById(R.id.timepicker_timing_view);
        timeFrameRadio.setChecked(true);
        ((TextView) root.findViewById(R.id.timepicker_ok)).setOnClickListener(this);

        // Must be filled before buildTimeEntries, which looks up each generated label here; the
        // labels use unpadded hours, so 8:00~10:00 maps to 2.
        codeByLabel.put("不限时段","1");
        codeByLabel.put("8:00~10:00","2");
        codeByLabel.put("10:00~12:00","3");
        codeByLabel.put("12:00~14:00","4");
        codeByLabel.put("14:00~16:00","5");
        codeByLabel.put("16:00~18:00","6");
        codeByLabel.put("18:00~20:00","7");
        codeByLabel.put("20:00~22:00","8");

        // Must be assigned before buildTimeEntries, whose detailed-list branch loads the current
        // time into this field.
        calendar = Calendar.getInstance();
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Passing hideTiming as isNow ties the short morning/afternoon/evening list to the mode
        // where the wheels are hidden.
        buildTimeEntries(config.fromCurrentHour,config.hideTiming);
        // Entries for which isDonnotNeedShow returns true for the current hour go into a new list
        // and are left out of it; entities itself is unchanged.
        if (hideExpired) {
            List<TimePickerEntity> sorts = new ArrayList<>();
            for (TimePickerEntity entity : entities) {
                if(!entity.isDonnotNeedShow(currentHour)){
                    sorts.add(entity);
                }
            }
            adapter = new TimeFrameAdapter(getActivity(), sorts,config,this);
        } else {
            adapter = new TimeFrameAdapter(getActivity(), entities,config,this);
        }
        timeFrameList.setAdapter(adapter);
        // Built even while the list is showing, so switching to the timing radio has wheels ready.
        wheel = new TimeWheel(root, config);

        return root;
    }

    @Override
    public void onClick(View v) {

        // createContentView registers only timepicker_ok directly; the adapter also receives this
        // dialog as a listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.timepicker_ok:
                confirmSelection();
                break;
        }
    }


    void confirmSelection() {
        // clear() zeroes every field first, so seconds and milliseconds end up 0 and no field
        // keeps the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, wheel.getYear());
        // Wheel months start at 1 and Calendar months at 0, so wheel month 5 becomes 4 (May).
        calendar.set(Calendar.MONTH, wheel.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, wheel.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, wheel.getHour());
        calendar.set(Calendar.MINUTE, wheel.getMinute());

        selectedMillis = calendar.getTimeInMillis();

        // With no listener the selection is only stored in selectedMillis before the picker
        // closes.
        if (config.dateSetListener != null) {
            Date date = new Date(selectedMillis);
            //配送日期
            timingEntity.setDelivery_date(config.deliveryDate);
            //时间字符串(HH:mm:ss)
            timingEntity.setDelivery_timing_time(timeFormat.format(date));
            // Tells the receiver that the entity now holds a chosen time.
            timingEntity.setHaveData(true);
            config.dateSetListener.onDateSet(timingEntity);
        }
        dismiss();
    }

    /**
     * Must be called before the dialog builds its view, because createContentView reads the flag
     * only once.
     */
    public void setHideExpired(boolean hideExpired) {
        this.hideExpired = hideExpired;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the event for the button being unchecked is ignored.
        if(isChecked){
            switch (buttonView.getId()) {
                case R.id.timepicker_timeframe:
                    timingView.setVisibility(View.GONE);
                    timeFrameList.setVisibility(View.VISIBLE);
                    break;
                case R.id.timepicker_timing:
                    // Marks the result as a timed delivery before the wheels are shown.
                    timingEntity.setTiming(true);
                    timingView.setVisibility(View.VISIBLE);
                    timeFrameList.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Collects settings into a fresh PickerConfig; each setter returns the builder for chaining,
     * and settings left unset keep PickerConfig's own values.
     */
    public static class Builder {
        PickerConfig config;

        public Builder() {
            config = new PickerConfig();
        }

        /**
         * @param date 配送日期
         */
        public Builder setDeliveryDate(String date) {
            //配送日期
            config.deliveryDate = date;
            return this;
        }

        /**
         * @param current 时间段是否从当前小时开始
         */
        public Builder setFromCurrentHour(boolean current) {
            config.fromCurrentHour = current;
            return this;
        }

        /**
         * 是否隐藏定时选项框
         * @param hide 是否隐藏定时选项框
         */
        public Builder setHideTiming(boolean hide) {
            config.hideTiming = hide;
            return this;
        }

        public Builder setType(Type type) {
            config.type = type;
            return this;
        }

        public Builder setOnDateSetListener(OnDateSetListener listener) {
            config.dateSetListener = listener;
            return this;
        }

        public TimePickerDialog build() {
            return newInstance(config);
        }
    }



    /**
     * 配送时间组装
     * @param rest 时间段是否从当前小时开始
     * @param isNow 为true时只列出上午、下午、晚上
     */
    private void buildTimeEntries(boolean rest, boolean isNow) {

        // The fixed slots span 8–12, 12–18 and 18–22 with codes 15, 16 and 17.
        TimePickerEntity morning = new TimePickerEntity();
        morning.setSelectFlag("15");
        morning.setDelivery_time("上午");
        morning.setStartTime(8);
        morning.setEndTime(12);
        morning.setTiming(false);
        morning.setDelivery_date(config.deliveryDate);

        TimePickerEntity afternoon = new TimePickerEntity();
        afternoon.setSelectFlag("16");
        afternoon.setDelivery_time("下午");
        afternoon.setStartTime(12);
        afternoon.setEndTime(18);
        afternoon.setTiming(false);
        afternoon.setDelivery_date(config.deliveryDate);

        TimePickerEntity night = new TimePickerEntity();
        night.setSelectFlag("17");
        night.setDelivery_time("晚上");
        night.setTiming(false);
        night.setStartTime(18);
        night.setEndTime(22);
        night.setDelivery_date(config.deliveryDate);

        // Both lists are cleared, so a repeated call starts over instead of appending duplicates.
        if (fixedSlots.size() != 0) {
            fixedSlots.clear();
        }
        fixedSlots.add(morning);
        fixedSlots.add(afternoon);
        fixedSlots.add(night);

        if (entities.size() != 0) {
            entities.clear();
        }

        // In this mode all three fixed slots are listed whatever the hour; their date and timing
        // flag were already set above.
        if(isNow) {
            entities.addAll(fixedSlots);
        }else{
            calendar.setTimeInMillis(System.currentTimeMillis());
            int day = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH); //规定月份  start　0;
            int time = calendar.get(Calendar.HOUR_OF_DAY);//规定小时，24小时


            /**
             * 根据选中的日期功能处理时间段
             */
            TimePickerEntity noTimeRangeEntity = new TimePickerEntity();
            // Always the first entry of the detailed list, with code 1.
            noTimeRangeEntity.setDelivery_time("不限时段");
            noTimeRangeEntity.setSelectFlag(codeByLabel.get("不限时段"));
            entities.add(noTimeRangeEntity);


            // Hours before 8 are raised to 8, so no slot starts before the first label.
            int current = Math.max(time, 8);//判定是否是当前时段

            // Slots start on even hours, so an odd hour steps back one to include the slot in
            // progress. Hour 15 gives 14~16 through 20~22, four slots. Hour 6 is raised to 8 and
            // gives all seven. At hour 22 or 23 the start is 22, which fails i < 22, so no ranged
            // slots are added.
            if (rest) {//从现在开始往后计算
                if (current % 2 == 0) {//双区间
                    for (int i = current; i < 22; i += 2) {
                        TimePickerEntity entity = new TimePickerEntity();
                        String deliveryTime = i + ":00~" + (i + 2) + ":00";
                        entity.setDelivery_time(deliveryTime);
                        entity.setSelectFlag(codeByLabel.get(deliveryTime));
                        entity.setStartTime(i );
                        entity.setEndTime(i+2);
                        entities.add(entity);
                    }
                } else {//单区间
                    for (int i = current - 1; i < 22; i += 2) {
                        TimePickerEntity entity = new TimePickerEntity();

                        String deliveryTime = i + ":00~" + (i + 2) + ":00";
                        entity.setDelivery_time(deliveryTime);
                        entity.setSelectFlag(codeByLabel.get(deliveryTime));
                        entity.setStartTime(i);
                        entity.setEndTime(i+2);
                        entities.add(entity);
                    }
                }

            }else {
                // Without rest, all seven slots from 8~10 to 20~22 are listed, with codes 2 to 8.
                for (int i = 8; i < 22; i += 2) {
                    TimePickerEntity entity = new TimePickerEntity();
                    String deliveryTime = i + ":00~" + (i + 2) + ":00";
                    entity.setDelivery_time(deliveryTime);
                    entity.setSelectFlag(codeByLabel.get(deliveryTime));
                    entity.setStartTime(i);
                    entity.setEndTime(i+2);
                    entities.add(entity);

                }
            }


            /**
             * 上午、下午、晚上的处理规则显示
             */
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // A fixed slot is dropped once its end hour is reached. Removing index 0 each time
            // works because the list is in day order: hour 19 drops morning, then afternoon,
            // leaving only evening. From 22 on, none remain.
            if (hour >= 12) {
                fixedSlots.remove(0);
            }
            if (hour >= 18) {
                fixedSlots.remove(0);
            }
            if (hour >= 22) {
                fixedSlots.remove(0);
            }

            // The remaining fixed slots come after the no-limit entry and the ranged entries.
            entities.addAll(fixedSlots);

            // The no-limit entry and the ranged entries were created without a date or timing
            // flag; this loop sets both on every entry, fixed slots included.
            for (int i = 0; i < entities.size(); i++) {
                entities.get(i).setDelivery_date(config.deliveryDate);
                entities.get(i).setTiming(false);
            }
        }
    }

}
