// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.GeocodeQuery: an address to geocode in a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String address;
    final String city;

    public GeocodeQuery(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
