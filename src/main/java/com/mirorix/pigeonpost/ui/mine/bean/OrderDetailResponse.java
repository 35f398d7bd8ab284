/*
 * One-order reply: data pairs the OrderEntityBean with its DeliverBean, so callers reach both
 * through getData().
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class OrderDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderEntityBean orderEntity;
        private DeliverBean deliver;

        public OrderEntityBean getOrderEntity() {
            return orderEntity;
        }

        public DeliverBean getDeliver() {
            return deliver;
        }
    }
}
