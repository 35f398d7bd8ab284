// Stand-in for AMap's location SDK class com.amap.api.location.AMapLocation: a fix, with the address
// of the nearest place of the search stand-in's place list (its name as the AOI) when an address is
// asked for, or no fix (error code 13, no position).
package com.amap.api.location;

import com.amap.api.services.core.Place;

public class AMapLocation {
    private double latitude;
    private double longitude;
    private String address;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String aoiName;
    private int errorCode;

    /** The position that the system property amap.location gives, or no fix (error code 13) for "none". */
    static AMapLocation fromSetting(boolean needAddress) {
        String setting = System.getProperty("amap.location", "31.2304,121.4737");
        AMapLocation l = new AMapLocation();
        if ("none".equals(setting)) {
            l.errorCode = 13;
            return l;
        }
        String[] latLng = setting.split(",");
        l.latitude = Double.parseDouble(latLng[0].trim());
        l.longitude = Double.parseDouble(latLng[1].trim());
        Place p = Place.nearest(l.latitude, l.longitude);
        if (needAddress && p != null) {
            l.country = "中国";
            l.province = Place.CITY;
            l.city = Place.CITY;
            l.cityCode = Place.CITY_CODE;
            l.district = p.district;
            l.street = p.road;
            l.aoiName = p.name;
            l.address = Place.CITY + p.district + p.address();
        }
        return l;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAoiName() {
        return aoiName;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }
}
