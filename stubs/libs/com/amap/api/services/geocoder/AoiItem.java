// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.AoiItem: a named area of interest.
package com.amap.api.services.geocoder;

public class AoiItem {
    private final String name;

    AoiItem(String name) {
        this.name = name;
    }

    public String getAoiName() {
        return name;
    }
}
