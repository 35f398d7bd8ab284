package com.mirorix.pigeonpost.ui.home.bean;

/**
 * A courier near a point; distance in kilometres.
 */
public class ThermographBean {
    private double distance;
    private double lat;
    private double lon;

    public double getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
