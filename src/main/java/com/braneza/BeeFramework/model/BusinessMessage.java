/*
 * Plain record of one request and its reply, formatted for debug display. The static stack and
 * list are shared across the whole process.
 */
package com.braneza.BeeFramework.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

public class BusinessMessage {

    public static Stack<BusinessMessage> messageStack = new Stack<BusinessMessage>();
    public static ArrayList<BusinessMessage> messageList = new ArrayList<BusinessMessage>();

    public int code;
    public String message;
    public String time;
    public Map<String, Object> params;
    public JSONObject response;

    @Override
    public String toString() {
        // The labels are time, message, request and response. params must be non-null, while a
        // null response only drops the last part.
        String debugstring = "";
        debugstring += "时间: " + this.time + "\n\n";
        debugstring += "消息：" + this.message + "\n\n";
        debugstring += "请求：" + this.params.toString() + "\n\n";
        if (this.response != null) {
            debugstring += "响应:" + this.response.toString();
        }
        return debugstring;
    }

}
