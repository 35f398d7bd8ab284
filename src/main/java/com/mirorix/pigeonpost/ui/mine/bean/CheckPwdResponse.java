package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

/**
 * check is "y" when a pay password is set.
 */
public class CheckPwdResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String check;

        public String getCheck() {
            return check;
        }
    }
}
