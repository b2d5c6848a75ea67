package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** What a finger finds on the plain map stand-in: the markers it shows, and a tap on one of them. */
public final class MapTouch {

    private MapTouch() {
    }

    public static List<Marker> markers(MapView view) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : view.getMap().overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public static void tap(MapView view, Marker marker) {
        view.getMap().clickMarker(marker);
    }
}
