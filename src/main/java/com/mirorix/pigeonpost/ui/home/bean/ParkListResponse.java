/*
 * Wraps a server reply whose data holds the list of ParkBean.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class ParkListResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ParkBean> list;

        public List<ParkBean> getList() {
            return list;
        }
    }
}
