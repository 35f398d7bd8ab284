// Stand-in for AMap's 3D map SDK class com.amap.api.maps.model.MultiPointOverlay: many points drawn
// with one icon on the stand-in map (the SDK lets it be added from any thread).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {
    private final AMap map;
    private volatile List<MultiPointItem> items = new ArrayList<>();
    private volatile boolean enabled;

    public MultiPointOverlay(AMap map, MultiPointOverlayOptions options) {
        this.map = map;
    }

    public List<MultiPointItem> getItems() {
        return items;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = items;
    }

    /** Whether its points can be tapped. */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void destroy() {
        map.remove(this);
    }
}
