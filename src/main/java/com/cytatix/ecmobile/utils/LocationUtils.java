/*
 * Drives the Baidu location SDK through one static LocationClient bound to the application
 * context. locate replaces any current client with a fresh one that reports to the given listener,
 * while stop unregisters a listener and halts whichever client is current.
 */
package com.cytatix.ecmobile.utils;

import android.content.Context;
import android.util.Log;

import com.cytatix.ecmobile.EcmobileApp;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtils{

    private static final String tag = "LoationUtils";

    double curLongitude = 0.0;
    double curLatitude = 0.0;

    private String key = "YOUR_KEY";
    private static final String SHUBABY_AK = "YOUR_BAIDU_AK";

    private static LocationClient mLocationClient = null;

    private static LocationUtils mInstance;

    private final Context mContext;

    private LocationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The previous client is stopped and replaced, and its registered listeners are not carried
     * over to the new one. Each call configures updates every 60 seconds (60 * 1000 ms), with
     * address details and bd09ll coordinates, in high-accuracy mode.
     */
    public static void locate(BDLocationListener listener) {
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(EcmobileApp.getInstance().getApplicationContext());
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(60 * 1000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        Log.d(tag,"locate");

        // An immediate fix is requested only when the client reports that it has started.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }

    /**
     * Builds a client on demand, so stop works even if locate was never called.
     */
    public static LocationClient getLocationClient() {
        if (null == mLocationClient) {
            mLocationClient = new LocationClient(EcmobileApp.getInstance().getApplicationContext());
        }

        return mLocationClient;
    }

    /**
     * Only the first listener passed is unregistered and any others are ignored; a call with no
     * listeners just stops the client.
     */
    public static void stop(BDLocationListener... listeners) {
        //停止定位SDK
        if (listeners.length > 0 && listeners[0] != null) {
            LocationUtils.getLocationClient().unRegisterLocationListener(listeners[0]);
        }

        LocationUtils.getLocationClient().stop();
    }
}
