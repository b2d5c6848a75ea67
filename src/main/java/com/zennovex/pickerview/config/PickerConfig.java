package com.zennovex.pickerview.config;

import com.zennovex.pickerview.data.Type;
import com.zennovex.pickerview.listener.OnDateSetListener;
import com.zennovex.pickerview.listener.OnDateSetNormalListener;

/**
 * Settings shared by the picker dialogs, their wheels and the time frame list. The Builders write
 * into one instance; the fields not set there keep the defaults below.
 */
public class PickerConfig {

    public Type type = Type.YEAR_MONTH_DAY;
    public int themeColor = 0xFFE8475F;

    public CharSequence cancelText = "取消";
    public CharSequence sureText = "确定";
    public CharSequence titleText = "选择时间";

    public boolean cyclic = true;

    public String yearLabel = "年";
    public String monthLabel = "月";
    public String dayLabel = "日";
    public String hourLabel = "时";
    public String minuteLabel = "分";

    /**
     * 配送日期, yyyy-MM-dd
     */
    public String deliveryDate;
    /**
     * The time range starts at the current time instead of the start of the day.
     */
    public boolean fromCurrentHour;
    /**
     * 隐藏定时选项, only the parts of the day are offered
     */
    public boolean hideTiming;

    public OnDateSetListener dateSetListener;
    public OnDateSetNormalListener normalDateSetListener;
}
