/*
 * Describes the device for a first-run count through four string setters, with no getters and no
 * checks, so unset values stay null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Counts a first run: the device and its versions.
 */
public class AppCountRequest extends BaseRequest {
    private String app_version;
    private String device_code;
    private String system_version;
    /**
     * A free string; this class does not limit which values are accepted.
     */
    private String type;

    public AppCountRequest(Context context) {
        super(context);
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public void setType(String type) {
        this.type = type;
    }
}
