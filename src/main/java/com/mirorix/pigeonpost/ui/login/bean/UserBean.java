/*
 * Profile record shared by the login, personal centre and profile replies; it has only getters, so
 * app code reads it but never edits it.
 */
package com.mirorix.pigeonpost.ui.login.bean;

/**
 * A user as the server sends it; sex is "1" 男 or "2" 女 and money is the wallet balance.
 */
public class UserBean {
    private String userId;
    private String vcode;
    private String avatar;
    private String username;
    private String nickname;
    private String sex;
    private String birthday;
    private String address;
    /**
     * Only the ids of city and area are kept here; MyInfoView's update callback carries the
     * matching names alongside them.
     */
    private String cityId;
    private String areaId;
    private String mobile;
    /**
     * money is a double, unlike the String amounts in the record beans.
     */
    private double money;

    public String getUserId() {
        return userId;
    }

    public String getVcode() {
        return vcode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getMobile() {
        return mobile;
    }

    public double getMoney() {
        return money;
    }
}
