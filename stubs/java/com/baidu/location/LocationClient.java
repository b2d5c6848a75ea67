// Stand-in for the Baidu location SDK's LocationClient. There is no GPS or network locating: the
// position is the one the settings name (System properties stub.location.lat, .lng, .radius,
// .province, .city, .district, .street, .streetNumber; plain defaults in the middle of Beijing).
// start() and requestLocation() each deliver one fix to the registered listeners on the main thread;
// a scan span of a second or more repeats the fix at that interval while started, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
                handler.postDelayed(this, option.scanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
        if (option.scanSpan() >= 1000) {
            handler.postDelayed(repeat, option.scanSpan());
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(repeat);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one more fix; does nothing unless started.
     */
    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stop() or unregister before this runs drops the fix.
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (listeners.contains(listener)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    private BDLocation locate() {
        double lat = Double.parseDouble(System.getProperty("stub.location.lat", "39.915"));
        double lng = Double.parseDouble(System.getProperty("stub.location.lng", "116.404"));
        float radius = Float.parseFloat(System.getProperty("stub.location.radius", "30"));
        if (!option.isNeedAddress()) {
            return new BDLocation(lat, lng, radius, null, null, null, null, null);
        }
        return new BDLocation(lat, lng, radius,
                System.getProperty("stub.location.province", "北京"),
                System.getProperty("stub.location.city", "北京市"),
                System.getProperty("stub.location.district", "东城区"),
                System.getProperty("stub.location.street", "东长安街"),
                System.getProperty("stub.location.streetNumber", ""));
    }
}
