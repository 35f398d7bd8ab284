package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

/**
 * The order string for Alipay's PayTask (order payment or wallet recharge).
 */
public class AliPayResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String zfb;

        public String getZfb() {
            return zfb;
        }
    }
}
