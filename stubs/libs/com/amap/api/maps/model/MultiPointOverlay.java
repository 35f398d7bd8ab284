// Stand-in for AMap's 3D map SDK class com.amap.api.maps.model.MultiPointOverlay: many points drawn
// with one icon on the stand-in map (the SDK lets it be added from any thread).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {
    private final AMap map;
    private volatile List<MultiPointItem> items = new ArrayList<>();

    public MultiPointOverlay(AMap map, MultiPointOverlayOptions options) {
        this.map = map;
    }

    public List<MultiPointItem> getItems() {
        return items;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = items;
    }

    /** Whether its points can be tapped: the stand-in map takes no taps on points. */
    public void setEnable(boolean enabled) {
    }

    public void destroy() {
        map.remove(this);
    }
}
