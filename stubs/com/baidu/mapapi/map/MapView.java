package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: there are no map tiles, so it draws a plain background
 * and the markers of its BaiduMap at their Web-Mercator positions around the map centre. Dragging
 * pans the map; a tap on a marker goes to the map's marker click listener.
 */
public class MapView extends View {

    private static boolean customStyle;

    private final BaiduMap map = new BaiduMap(this);
    private final float density;
    private final int touchSlop;
    private final RectF rect = new RectF();
    private float downX, downY, lastX, lastY;
    private boolean panning;
    private boolean paused;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /** Switches every MapView between the custom style and the standard one. */
    public static void setMapCustomEnable(boolean enable) {
        customStyle = enable;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    public void invalidate() {
        if (!paused && !destroyed) {
            super.invalidate();
        }
    }

    /** Pixel position of a point in the whole world at the current zoom level (Web Mercator). */
    private double[] toWorld(LatLng p) {
        double size = 256 * density * Math.pow(2, map.zoom);
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (p.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private LatLng fromWorld(double x, double y) {
        double size = 256 * density * Math.pow(2, map.zoom);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /** Screen rectangle of a marker's icon: bottom centre on the point, moved by yOffset. */
    private boolean markerRect(Marker marker, RectF out) {
        Bitmap bitmap = marker.icon.bitmap;
        if (bitmap == null) {
            return false;
        }
        double[] c = toWorld(map.center);
        double[] p = toWorld(marker.position);
        float x = (float) (getWidth() / 2.0 + p[0] - c[0]);
        float y = (float) (getHeight() / 2.0 + p[1] - c[1]) + marker.yOffset;
        out.set(x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), x + bitmap.getWidth() / 2f, y);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(customStyle ? Color.rgb(0x1f, 0x2a, 0x3c) : Color.rgb(0xf5, 0xf3, 0xee));
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && markerRect((Marker) overlay, rect)) {
                canvas.drawBitmap(((Marker) overlay).icon.bitmap, rect.left, rect.top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    panning = true;
                }
                if (panning) {
                    double[] c = toWorld(map.center);
                    map.center = fromWorld(c[0] - (event.getX() - lastX), c[1] - (event.getY() - lastY));
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!panning) {
                    performClick();
                    // The marker drawn last is on top, so it gets the tap.
                    for (int i = map.overlays.size() - 1; i >= 0; i--) {
                        Overlay overlay = map.overlays.get(i);
                        if (overlay instanceof Marker && markerRect((Marker) overlay, rect)
                                && rect.contains(event.getX(), event.getY())) {
                            if (map.dispatchMarkerClick((Marker) overlay)) {
                                break;
                            }
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
