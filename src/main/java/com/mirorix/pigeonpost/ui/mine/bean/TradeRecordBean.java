/*
 * One trade row; title, money and createTime are strings, the same layout as the recharge and
 * refund rows.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

public class TradeRecordBean {
    private String title;
    private String money;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
