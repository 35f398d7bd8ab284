// Part of the AMap search SDK stand-in (no such class in the SDK): the place list that geocoding,
// POI search, distance and routes work on, read from stubs/libs/amap/places.txt (relative to the
// working directory; the system property amap.places names another file), and the main-thread
// delivery that the SDK's asynchronous answers take.
package com.amap.api.services.core;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Place {
    /** Every place of the list lies in this city. */
    public static final String CITY = "上海市";
    public static final String CITY_CODE = "021";

    private static List<Place> places;

    public final String name;
    public final String district;
    public final String road;
    public final String number;
    public final double lat;
    public final double lng;

    private Place(String[] f) {
        name = f[0];
        district = f[1];
        road = f[2];
        number = f[3];
        lat = Double.parseDouble(f[4]);
        lng = Double.parseDouble(f[5]);
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            String file = System.getProperty("amap.places", "stubs/libs/amap/places.txt");
            List<Place> list = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.trim().split("\\|")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("AMap stand-in: cannot read the place list " + file, e);
            }
            places = list;
        }
        return places;
    }

    /** The place nearest to the point, or null when the list is empty. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = p;
            }
        }
        return best;
    }

    /** Straight-line distance in metres. */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /** Whether a city name or code given to a search means the list's city (none means any). */
    public static boolean inCity(String city) {
        return city == null || city.isEmpty() || CITY_CODE.equals(city) || CITY.startsWith(city);
    }

    public String address() {
        return road + number;
    }

    public LatLonPoint point() {
        return new LatLonPoint(lat, lng);
    }

    /** Answers reach the caller's listener on the main thread, as the SDK's do. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
