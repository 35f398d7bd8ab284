/*
 * Wraps a server reply whose data holds a single price as a double.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class PriceResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double price;

        public double getPrice() {
            return price;
        }
    }
}
