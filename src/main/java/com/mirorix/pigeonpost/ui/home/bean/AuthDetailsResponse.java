/*
 * Wraps a server reply whose data holds one AuthBean under certification.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class AuthDetailsResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AuthBean certification;

        public AuthBean getCertification() {
            return certification;
        }
    }
}
