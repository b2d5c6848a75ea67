/*
 * Translates time-slot codes to their labels and back through two hand-kept maps that mirror each
 * other. Both maps are static but filled only in the private constructor, so they exist once
 * getTimeFrameUtilsInstance has been called. A lookup on an unknown key returns null.
 */
package com.cytatix.ecmobile.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * description：时间数据转换键值对数据
 */
public class TimeFrameUtils {
    private static TimeFrameUtils mInstance;
    private static Map<String,String> mNumToTimeMap;
    private static Map<String,String> mTimeToNumMap;

    private TimeFrameUtils(){
        initData();
    }

    public static TimeFrameUtils getTimeFrameUtilsInstance() {
        // The single instance is created lazily on the first call; later calls return the same
        // object.
        if (mInstance == null) {
            mInstance = new TimeFrameUtils();
        }
        return mInstance;
    }

    private void initData(){
        // Code 1 means no time limit and 2 to 8 are two-hour slots, while 15 to 17 are morning,
        // afternoon and evening; 9 to 14 have no entry.
        mNumToTimeMap = new HashMap<>();
        mNumToTimeMap.put("1","不限时段");
        mNumToTimeMap.put("2","08:00~10:00");
        mNumToTimeMap.put("3","10:00~12:00");
        mNumToTimeMap.put("4","12:00~14:00");
        mNumToTimeMap.put("5","14:00~16:00");
        mNumToTimeMap.put("6","16:00~18:00");
        mNumToTimeMap.put("7","18:00~20:00");
        mNumToTimeMap.put("8","20:00~22:00");
        mNumToTimeMap.put("15","上午");
        mNumToTimeMap.put("16","下午");
        mNumToTimeMap.put("17","晚上");

        // A change to one map must be made in the other too, or a round trip such as "3" to
        // "10:00~12:00" and back would break.
        mTimeToNumMap = new HashMap<>();
        mTimeToNumMap.put("不限时段","1");
        mTimeToNumMap.put("08:00~10:00","2");
        mTimeToNumMap.put("10:00~12:00","3");
        mTimeToNumMap.put("12:00~14:00","4");
        mTimeToNumMap.put("14:00~16:00","5");
        mTimeToNumMap.put("16:00~18:00","6");
        mTimeToNumMap.put("18:00~20:00","7");
        mTimeToNumMap.put("20:00~22:00","8");
        mTimeToNumMap.put("上午","15");
        mTimeToNumMap.put("下午","16");
        mTimeToNumMap.put("晚上","17");
    }

    /**
     * 由编号查时段
     * @param num
     * @return
     */
    public String  getNum(String num){
        // Takes a code and returns its label, so getNum("3") gives "10:00~12:00".
        return mNumToTimeMap.get(num);
    }

    /**
     * 由时段查编号
     * @param time
     * @return
     */
    public String  getTime(String time){
        // Takes a label and returns its code, so getTime("上午") gives "15".
        return mTimeToNumMap.get(time);
    }
}
