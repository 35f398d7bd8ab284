/*
 * Wraps a server reply whose data holds a single MsgBean under message.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class MsgDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MsgBean message;

        public MsgBean getMessage() {
            return message;
        }
    }
}
