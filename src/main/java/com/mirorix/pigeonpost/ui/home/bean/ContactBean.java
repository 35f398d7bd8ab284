/*
 * Holds one saved contact: its id, address title and detail, name, phone and coordinates. Every
 * field is read-only.
 */
package com.mirorix.pigeonpost.ui.home.bean;

public class ContactBean {
    private String contactId;
    private String addressTitile;
    private String addressDetail;
    private String username;
    private String phone;
    private double lat;
    private double lon;

    public String getContactId() {
        return contactId;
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

    public String getPhone() {
        return phone;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
