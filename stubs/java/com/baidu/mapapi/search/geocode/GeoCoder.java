// Stand-in for the Baidu map SDK's GeoCoder. There is no address server: the one place it knows is
// the position the settings name (System properties stub.location.lat, .lng, .province, .city,
// .district, .street, .streetNumber, the same as the location stand-in's). A position within
// 1 km of it gets that address; any other position gets RESULT_NOT_FOUND. Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private static final double KNOWN_RADIUS = 1000; // metres

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = lookUp(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private ReverseGeoCodeResult lookUp(LatLng point) {
        LatLng known = new LatLng(Double.parseDouble(System.getProperty("stub.location.lat", "39.915")),
                Double.parseDouble(System.getProperty("stub.location.lng", "116.404")));
        if (point == null || distance(point, known) > KNOWN_RADIUS) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null);
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = System.getProperty("stub.location.province", "北京");
        detail.city = System.getProperty("stub.location.city", "北京市");
        detail.district = System.getProperty("stub.location.district", "东城区");
        // A municipality is its own province, so its name is written once.
        String address = (detail.city.startsWith(detail.province) ? "" : detail.province) + detail.city
                + detail.district + System.getProperty("stub.location.street", "东长安街")
                + System.getProperty("stub.location.streetNumber", "");
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address, detail, point);
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
