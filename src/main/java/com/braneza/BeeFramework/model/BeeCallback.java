package com.braneza.BeeFramework.model;

import com.external.androidquery.callback.AjaxCallback;

/**
 * The callback that every model hands to BeeQuery; subclasses override callback(url, object, status).
 */
public class BeeCallback<T> extends AjaxCallback<T> {
    // set by DebugMessageModel when the request is done
    public String endTimeStamp;
}
