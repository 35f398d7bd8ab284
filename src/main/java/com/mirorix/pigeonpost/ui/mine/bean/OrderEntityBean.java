/*
 * Flat record of one order as the server sends it, shared by the order list and order detail
 * replies. It has getters only, so nothing in the app changes an order after it arrives, and
 * status and type codes stay raw ints or strings for callers to interpret. Amount fields mix
 * types: money is a String while courseMoney, trip and distance are doubles.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

/**
 * An order. orderStatus: 1 待支付, 2 待接单, 3 进行中, 4 已完成 (not evaluated), 5 已取消, 6 已完成 (evaluated).
 * detailStatus while under way: 1 going to pick up (取件码 shown), 2 picked up (收件码 shown), 3
 * delivered. payType: 1 微信, 2 支付宝, 3 银联, 4 余额. The r fields are the pick-up side, the s fields the
 * delivery side.
 */
public class OrderEntityBean {
    private String orderId;
    private String orderNum;
    private String orderType;
    /**
     * money is text, unlike courseMoney; PriceDetailBean likewise keeps orderMoney as a String
     * beside the same three doubles.
     */
    private String money;
    private String createTime;
    private int orderStatus;
    private int detailStatus;
    /**
     * ispush and payType are plain ints; payType 4 means payment from the balance that
     * UserBean.money holds.
     */
    private int ispush;
    private int payType;
    /**
     * receiveCode and sendCode are strings, so any leading zeros in a code are kept.
     */
    private String receiveCode;
    private String sendCode;
    /**
     * courseMoney, trip and distance share their names and types with PriceDetailBean.
     */
    private double courseMoney;
    private double trip;
    private double distance;
    private String raddressTitle;
    private String raddressDetail;
    private String building;
    private String receiveName;
    private String receivePhone;
    /**
     * rlat/rlon and slat/slon are doubles, the same form as DeliverBean's lat and lon.
     */
    private double rlat;
    private double rlon;
    private String saddressTitle;
    private String saddressDetail;
    private String sbuilding;
    private String sendName;
    private String sendPhone;
    private double slat;
    private double slon;
    private String goodsDesc;
    private String orderGoods;
    private String weight;
    /**
     * partTimeType and partTime arrive as strings, as does countDown further down; none of them is
     * parsed here.
     */
    private String partTimeType;
    private String partTime;
    /**
     * parkId and parkName come as an id and display-name pair, like the city and area beans.
     */
    private String parkId;
    private String parkName;
    private String remark;
    private String deliverNum;
    private String countDown;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getDetailStatus() {
        return detailStatus;
    }

    public int getIspush() {
        return ispush;
    }

    public int getPayType() {
        return payType;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public String getSendCode() {
        return sendCode;
    }

    public double getCourseMoney() {
        return courseMoney;
    }

    public double getTrip() {
        return trip;
    }

    public double getDistance() {
        return distance;
    }

    public String getRaddressTitle() {
        return raddressTitle;
    }

    public String getRaddressDetail() {
        return raddressDetail;
    }

    public String getBuilding() {
        return building;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public double getRlat() {
        return rlat;
    }

    public double getRlon() {
        return rlon;
    }

    public String getSaddressTitle() {
        return saddressTitle;
    }

    public String getSaddressDetail() {
        return saddressDetail;
    }

    public String getSbuilding() {
        return sbuilding;
    }

    public String getSendName() {
        return sendName;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public double getSlat() {
        return slat;
    }

    public double getSlon() {
        return slon;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getOrderGoods() {
        return orderGoods;
    }

    public String getWeight() {
        return weight;
    }

    public String getPartTimeType() {
        return partTimeType;
    }

    public String getPartTime() {
        return partTime;
    }

    public String getParkId() {
        return parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public String getRemark() {
        return remark;
    }

    public String getDeliverNum() {
        return deliverNum;
    }

    public String getCountDown() {
        return countDown;
    }
}
