// Stand-in for the Alipay SDK's PayTask. There is no Alipay app or wallet, so an order is never
// paid: pay() answers, in Alipay's result format, resultStatus 6001 (the user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String USER_CANCEL = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order; called off the main thread. Returns "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo) {
        return "resultStatus={" + USER_CANCEL + "};memo={用户中途取消};result={}";
    }
}
