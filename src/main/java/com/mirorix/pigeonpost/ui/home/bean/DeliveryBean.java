/*
 * Holds one side of an order while screens pass it around: coordinates, address id, address and
 * detail, house, contact name and phone, and a code. It implements Serializable, so it can travel
 * in Intent extras or a Bundle. Unlike the response beans, its fields are set through setters.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import java.io.Serializable;

/**
 * One side of an order (place and contact), handed between screens.
 */
public class DeliveryBean implements Serializable {
    private double lat;
    /**
     * Named lng here, whereas AddressBean and ContactBean use lon for the same kind of coordinate.
     */
    private double lng;
    private String addressId;
    private String address;
    private String addressDetail;
    private String house;
    private String name;
    private String phone;
    /**
     * Only a setter is declared, so nothing in this class reads code back.
     */
    private int code;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
