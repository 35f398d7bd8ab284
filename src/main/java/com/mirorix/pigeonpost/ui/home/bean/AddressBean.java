/*
 * Holds one address with its contact from order history, read-only after JSON parsing.
 * HistoryInfoAdapter shows addressTitile, addressDetail, username and mobile.
 */
package com.mirorix.pigeonpost.ui.home.bean;

/**
 * A contact and address used in an earlier order.
 */
public class AddressBean {
    private String addressId;
    /**
     * The field name as spelled here is the one used for the row's headline text.
     */
    private String addressTitile;
    private String addressDetail;
    private String username;
    private String building;
    private String mobile;
    /**
     * Coordinates of the address, stored as doubles next to building and addressId.
     */
    private double lat;
    private double lon;

    public String getAddressId() {
        return addressId;
    }

    public String getAddressTitile() {
        return addressTitile;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getUsername() {
        return username;
    }

    public String getBuilding() {
        return building;
    }

    public String getMobile() {
        return mobile;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
