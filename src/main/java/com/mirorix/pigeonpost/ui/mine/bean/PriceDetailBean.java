/*
 * Price breakdown: three doubles plus orderMoney, which is a String and has to be parsed before it
 * can be summed with the others.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

public class PriceDetailBean {
    private double courseMoney;
    private double trip;
    private double distance;
    private String orderMoney;

    public double getCourseMoney() {
        return courseMoney;
    }

    public double getTrip() {
        return trip;
    }

    public double getDistance() {
        return distance;
    }

    public String getOrderMoney() {
        return orderMoney;
    }
}
