// Stand-in for the Baidu map SDK's BaiduMap: the map behind a MapView. It keeps what is added to it
// (markers, the device position) and its status (centre, zoom, tilt); status changes are applied at
// once and reported to the listener on the main thread. It starts over the middle of Beijing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f);
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidateMap();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.invalidateMap();
    }

    /**
     * Removes everything added to the map.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.invalidateMap();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * In this stub the new status is applied at once, with zoom clamped to 3–21. Start, a single
     * change and finish are then posted together in one run. The Baidu SDK instead moves the map
     * over an animation and reports changes while it runs.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus from = status;
        MapStatus to = update.applyTo(from);
        final MapStatus next = new MapStatus(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.overlook);
        status = next;
        view.invalidateMap();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(from);
                    statusListener.onMapStatusChange(next);
                    statusListener.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidateMap();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        follow();
        view.invalidateMap();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        follow();
        view.invalidateMap();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    /**
     * Tells the listener that the marker was tapped.
     */
    void clickMarker(Marker marker) {
        if (markerListener != null) {
            markerListener.onMarkerClick(marker);
        }
    }

    /**
     * In FOLLOWING mode the map moves its centre to the device position.
     */
    private void follow() {
        if (myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(myLocationData.latitude, myLocationData.longitude)).build()));
        }
    }
}
