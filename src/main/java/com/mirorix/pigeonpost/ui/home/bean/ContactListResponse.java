/*
 * Wraps a server reply whose data holds a list of ContactBean.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class ContactListResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContactBean> list;

        public List<ContactBean> getList() {
            return list;
        }
    }
}
