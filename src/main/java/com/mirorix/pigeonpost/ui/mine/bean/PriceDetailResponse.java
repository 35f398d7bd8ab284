/*
 * Reply wrapping one PriceDetailBean under data.priceDetail, reached through
 * getData().getPriceDetail(); it is not a list.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class PriceDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PriceDetailBean priceDetail;

        public PriceDetailBean getPriceDetail() {
            return priceDetail;
        }
    }
}
