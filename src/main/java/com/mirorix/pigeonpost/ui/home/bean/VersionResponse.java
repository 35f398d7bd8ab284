/*
 * Wraps a server reply whose data holds a single VersionBean under version.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class VersionResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private VersionBean version;

        public VersionBean getVersion() {
            return version;
        }
    }
}
