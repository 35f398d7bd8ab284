/*
 * Id and name pair for an area, the pair that MyInfoView's update callback passes as areaId and
 * areaName.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

public class AreaBean {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
