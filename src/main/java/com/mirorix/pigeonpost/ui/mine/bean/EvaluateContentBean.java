/*
 * Carries the payload of an evaluation response: int counters and distance, a float average, a
 * time value, profile strings and a list of EvaluateTypeBean entries, each read and written
 * through a plain getter and setter. Because it extends BaseResponse it also has every member of
 * that base type, and EvaluateResponse holds one instance as its data.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

import java.util.List;

public class EvaluateContentBean extends BaseResponse {

    private int servicecount;
    private String mobile;
    /**
     * avgstore is the only float field, so it can hold fractional values that the int fields
     * cannot.
     */
    private float avgstore;
    private int distance;
    private int wuxingjia;
    private String avatar;
    private int time;
    private String username;
    /**
     * This stays null until setList is called, so callers that iterate over getList need a null
     * check.
     */
    private List<EvaluateTypeBean> list;

    public int getServicecount() {
        return servicecount;
    }

    public void setServicecount(int servicecount) {
        this.servicecount = servicecount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getAvgstore() {
        return avgstore;
    }

    public void setAvgstore(float avgstore) {
        this.avgstore = avgstore;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getWuxingjia() {
        return wuxingjia;
    }

    public void setWuxingjia(int wuxingjia) {
        this.wuxingjia = wuxingjia;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<EvaluateTypeBean> getList() {
        return list;
    }

    public void setList(List<EvaluateTypeBean> list) {
        this.list = list;
    }
}
