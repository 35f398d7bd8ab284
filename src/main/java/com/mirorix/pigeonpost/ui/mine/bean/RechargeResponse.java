/*
 * Recharge reply: data carries an orderNum and the money amount, both as strings, unlike the
 * double balance in AmountResponse.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class RechargeResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNum;
        private String money;

        public String getOrderNum() {
            return orderNum;
        }

        public String getMoney() {
            return money;
        }
    }
}
