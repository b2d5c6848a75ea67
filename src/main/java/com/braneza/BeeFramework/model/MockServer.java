/*
 * Answers a request locally by handing the callback an empty JSONObject and its current status.
 * The callback must be a BeeCallback.
 */
package com.braneza.BeeFramework.model;

import com.external.androidquery.callback.AjaxCallback;

import org.json.JSONObject;

public class MockServer {

    public static <K> void mockCallback(AjaxCallback<K> aq) {
        JSONObject response = new JSONObject();
        ((BeeCallback) aq).callback(aq.getUrl(), response, aq.getStatus());
    }

}
