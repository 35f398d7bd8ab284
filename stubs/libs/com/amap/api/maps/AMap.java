// Stand-in for AMap's 3D map SDK class com.amap.api.maps.AMap: the map's state in memory (camera,
// markers, polylines, point overlays). A camera move calls the OnCameraChangeListener on the main
// thread, as the SDK does after it has drawn the move; the map reports itself loaded the same way.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<MultiPointOverlay> multiPointOverlays = new CopyOnWriteArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(31.2304, 121.4737), 10);
    private Point pointToCenter;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private boolean cameraChangePending;
    boolean destroyed;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
        if (cameraChangePending) {
            return;
        }
        // Moves made together are drawn, and reported, as one.
        cameraChangePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraChangePending = false;
                if (cameraChangeListener != null && !destroyed) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The screen point where the camera's target is drawn (by default the view's centre). */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    Point centre() {
        return pointToCenter != null ? new Point(pointToCenter) : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        MultiPointOverlay overlay = new MultiPointOverlay(this, options);
        multiPointOverlays.add(overlay);
        return overlay;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<MultiPointOverlay> getMultiPointOverlays() {
        return multiPointOverlays;
    }

    /** For the model classes: a marker, polyline or overlay taken off the map. */
    public void remove(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        multiPointOverlays.remove(overlay);
    }

    /**
     * For Marker: its info window, made by the adapter, shown as a child of the map view; returns it,
     * or null when the adapter gives none.
     */
    public View showInfoWindow(Marker marker, View old) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        hideInfoWindow(old, window);
        if (window != null && window.getParent() == null) {
            view.addView(window);
        }
        return window;
    }

    /** For Marker: takes an info window off the map view unless it is the one kept. */
    public void hideInfoWindow(View window, View kept) {
        if (window != null && window != kept && window.getParent() == view) {
            view.removeView(window);
        }
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
