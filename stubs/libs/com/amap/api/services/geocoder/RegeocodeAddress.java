// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.RegeocodeAddress: the address at a point.
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {
    private final String city;
    private final String district;
    private final List<AoiItem> aois;
    private final List<RegeocodeRoad> roads;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String city, String district, List<AoiItem> aois, List<RegeocodeRoad> roads, StreetNumber streetNumber) {
        this.city = city;
        this.district = district;
        this.aois = aois;
        this.roads = roads;
        this.streetNumber = streetNumber;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** City, district, road and number, e.g. 上海市黄浦区人民大道120号. */
    public String getFormatAddress() {
        // Only the first road is used, so an empty road list throws here; AMap's class returns the
        // formatted address string it was given.
        return city + district + roads.get(0).getName() + streetNumber.getNumber();
    }

    public List<AoiItem> getAois() {
        return aois;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
