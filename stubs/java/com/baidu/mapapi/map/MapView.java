// Stand-in for the Baidu map SDK's MapView. No tiles: its one child, a plain View, draws the map's
// markers and the device position over a plain background, placed by the map's centre and zoom
// (256 pixels span the whole world at zoom 0, doubling at each level). A tap on a marker is passed
// to the map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {

    private static final double METRES_PER_DEGREE = 111320;

    private final BaiduMap map;
    private final MapSurface surface;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        surface = new MapSurface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The plain map draws no scale control.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * The plain map draws no zoom controls.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty in this stub, as is onPause: the SDK's MapView uses onResume and onPause to resume and
     * pause drawing the map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void invalidateMap() {
        surface.invalidate();
    }

    private class MapSurface extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int defaultIconSize;

        MapSurface(Context context) {
            super(context);
            defaultIconSize = (int) (32 * context.getResources().getDisplayMetrics().density);
        }

        private double pixelsPerDegree() {
            return 256 * Math.pow(2, map.status.zoom) / 360;
        }

        /**
         * Longitude and latitude turn into pixels linearly here, not through the Mercator
         * projection that the SDK's map uses. Away from the equator, positions therefore land in
         * different places than they would on the SDK's map.
         */
        private PointF toScreen(LatLng point) {
            double scale = pixelsPerDegree();
            LatLng centre = map.status.target;
            return new PointF((float) (getWidth() / 2f + (point.longitude - centre.longitude) * scale),
                    (float) (getHeight() / 2f - (point.latitude - centre.latitude) * scale));
        }

        /**
         * Markers in drawing order, lowest zIndex first.
         */
        private List<Marker> markers() {
            List<Marker> markers = new ArrayList<>();
            for (Overlay overlay : map.overlays) {
                if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                    markers.add((Marker) overlay);
                }
            }
            Collections.sort(markers, new Comparator<Marker>() {
                @Override
                public int compare(Marker a, Marker b) {
                    return a.zIndex - b.zIndex;
                }
            });
            return markers;
        }

        /**
         * Where the marker's picture goes: centred on its position horizontally, standing on it.
         */
        private Rect bounds(Drawable icon, PointF at) {
            int width = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : defaultIconSize;
            int height = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : defaultIconSize;
            int left = (int) (at.x - width / 2f);
            int top = (int) (at.y - height);
            return new Rect(left, top, left + width, top + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
            for (Marker marker : markers()) {
                Drawable icon = marker.icon != null ? marker.icon.getDrawable(getContext()) : null;
                Rect rect = bounds(icon, toScreen(marker.position));
                if (icon != null) {
                    icon.setBounds(rect);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 4f, paint);
                }
            }
            drawMyLocation(canvas);
        }

        private void drawMyLocation(Canvas canvas) {
            MyLocationData data = map.myLocationData;
            if (!map.myLocationEnabled || data == null) {
                return;
            }
            PointF at = toScreen(new LatLng(data.latitude, data.longitude));
            MyLocationConfiguration configuration = map.myLocationConfiguration;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
            canvas.drawCircle(at.x, at.y, (float) (data.accuracy / METRES_PER_DEGREE * pixelsPerDegree()), paint);
            if (configuration != null && configuration.customMarker != null) {
                Drawable icon = configuration.customMarker.getDrawable(getContext());
                icon.setBounds(bounds(icon, at));
                icon.draw(canvas);
                return;
            }
            float dot = defaultIconSize / 4f;
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(at.x, at.y, dot, paint);
            if (configuration != null && configuration.enableDirection) {
                double angle = Math.toRadians(data.direction);
                paint.setStrokeWidth(dot / 2);
                canvas.drawLine(at.x, at.y, at.x + (float) (2 * dot * Math.sin(angle)),
                        at.y - (float) (2 * dot * Math.cos(angle)), paint);
            }
        }

        /**
         * Unlike the SDK's map, dragging and pinching neither pan nor zoom this one. The only
         * gesture handled is the finger's lift, taken as a tap on a marker.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The topmost marker under the finger gets the tap.
                List<Marker> markers = markers();
                for (int i = markers.size() - 1; i >= 0; i--) {
                    Marker marker = markers.get(i);
                    Drawable icon = marker.icon != null ? marker.icon.getDrawable(getContext()) : null;
                    if (bounds(icon, toScreen(marker.position)).contains((int) event.getX(), (int) event.getY())) {
                        map.clickMarker(marker);
                        break;
                    }
                }
            }
            return true;
        }
    }
}
