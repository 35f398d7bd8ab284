/*
 * Courier record carried in OrderDetailResponse next to the order; it is read only through
 * getters, and the position is two doubles, lat and lon, that the class does not range-check.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

/**
 * The courier of an order and where he is.
 */
public class DeliverBean {
    private String username;
    private String mobile;
    private String avatar;
    private int serviceCount;
    private double lat;
    private double lon;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
