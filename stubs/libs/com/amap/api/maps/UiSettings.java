// Stand-in for AMap's 3D map SDK class com.amap.api.maps.UiSettings: the map's controls and gestures.
package com.amap.api.maps;

public class UiSettings {
    boolean scrollGestures = true;

    /** The stand-in draws no zoom buttons. */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    /** The stand-in has no pinch zoom. */
    public void setGestureScaleByMapCenter(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }
}
