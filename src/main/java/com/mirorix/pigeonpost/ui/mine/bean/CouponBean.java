/*
 * One coupon from MyCouponResponse's list: money is a double amount, while endTime is kept as the
 * raw string the server sends and is not parsed here.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

/**
 * status 1 can be used, 2 is used or expired.
 */
public class CouponBean {
    private String couponId;
    private String endTime;
    private double money;
    private int status;

    public String getCouponId() {
        return couponId;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}
