/*
 * Holds the details of a real-name verification as returned by the server: city and area ids,
 * address, name, cardno and the two image references front and behind. Every field is read-only.
 */
package com.mirorix.pigeonpost.ui.home.bean;

public class AuthBean {
    private String cityId;
    private String areaId;
    private String address;
    private String username;
    private String cardno;
    private String frontImage;
    private String behindImage;

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAddress() {
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getCardno() {
        return cardno;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getBehindImage() {
        return behindImage;
    }
}
