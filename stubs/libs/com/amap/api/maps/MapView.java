// Stand-in for AMap's 3D map SDK class com.amap.api.maps.MapView. The map is a renderer, not rebuilt
// here: this view draws no tiles; it holds the AMap (camera, markers and overlays in memory), shows
// the markers' info windows as its children, and a drag across it moves the camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroyed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && map.getUiSettings().scrollGestures
                && (event.getX() != downX || event.getY() != downY)) {
            // The map follows the finger, so the new centre is the point that was as far the other way.
            Point centre = map.getProjection().toScreenLocation(map.getCameraPosition().target);
            centre.offset(Math.round(downX - event.getX()), Math.round(downY - event.getY()));
            map.moveCamera(CameraUpdateFactory.changeLatLng(map.getProjection().fromScreenLocation(centre)));
        }
        return true;
    }
}
