/*
 * Wraps a server reply for a failed verification. The data holds a FailBean under fail.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class AuthFailureResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private FailBean fail;

        public FailBean getFail() {
            return fail;
        }
    }

    /**
     * Carries only the text content that goes with the failure.
     */
    public static class FailBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
