/*
 * Wraps a server reply for an order, with a nested OrderBean carrying the order id, the order
 * number and the money.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class OrdersResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }
    }

    public static class OrderBean {
        private String orderId;
        private String orderNum;
        /**
         * The amount is kept as a String, exactly as received, so any arithmetic on it needs
         * parsing first.
         */
        private String money;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getMoney() {
            return money;
        }
    }
}
