/*
 * Keeps debug records of BeeCallback requests in static collections, fed by BeeQuery when it runs
 * in mode 2.
 */
package com.braneza.BeeFramework.model;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Stack;

public class DebugMessageModel extends BaseModel {

    /**
     * trackCallback adds each callback to both collections, but finishCallback removes it only
     * from the list. The stack therefore keeps every tracked callback, while the list holds only
     * the unfinished ones.
     */
    public static Stack<BeeCallback> callbackStack = new Stack<BeeCallback>();
    public static ArrayList<BeeCallback> callbackList = new ArrayList<BeeCallback>();

    public static void trackCallback(BeeCallback beeCallback) {
        DebugMessageModel.callbackStack.push(beeCallback);
        DebugMessageModel.callbackList.add(beeCallback);
    }

    public static void finishCallback(BeeCallback beeCallback) {
        long millis = System.currentTimeMillis();
        // The end time holds month, day, hour, minute and second in the default time zone, with no
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH时mm分ss秒");
        String currentTimeStamp = sdf.format(new Date(millis));
        beeCallback.endTimeStamp = currentTimeStamp;
        DebugMessageModel.callbackList.remove(beeCallback);
    }
}
