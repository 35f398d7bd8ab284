/*
 * Id and name pair for a city, the pair that MyInfoView's update callback passes as cityId and
 * cityName.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

public class CityBean {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
