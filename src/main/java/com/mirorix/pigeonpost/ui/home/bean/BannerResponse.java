/*
 * Wraps a server reply whose data holds the list of BannerBean shown in the banner.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class BannerResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> list;

        public List<BannerBean> getList() {
            return list;
        }
    }
}
