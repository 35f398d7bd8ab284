/*
 * Read-only holder for the extra fields of a push message: private String fields with getters but
 * no setters or constructor, so only reflection can fill them, and a field that is never set stays
 * null.
 */
package com.mirorix.pigeonpost.receiver;

/**
 * The extra JSON of a push: its type and the order it is about.
 */
public class JPushBean {
    /**
     * The push kind; the fields below describe the order it is about.
     */
    private String type;
    private String orderId;
    private String orderNum;
    private String goods;
    private String phone;
    private String serviceCount;
    private String name;
    private String avatar;
    private String deliverNum;

    public String getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getGoods() {
        return goods;
    }

    public String getPhone() {
        return phone;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDeliverNum() {
        return deliverNum;
    }
}
