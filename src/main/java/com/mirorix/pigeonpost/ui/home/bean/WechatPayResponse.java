package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

/**
 * jsParam is a JSON text of WeChat's pay request: appid, noncestr, package, partnerid, paySign,
 * prepayid, timestamp.
 */
public class WechatPayResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String jsParam;

        public String getJsParam() {
            return jsParam;
        }
    }
}
