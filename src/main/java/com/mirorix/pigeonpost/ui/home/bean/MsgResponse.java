/*
 * Wraps a server reply whose data holds the MsgBean list for the message list.
 */
package com.mirorix.pigeonpost.ui.home.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class MsgResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MsgBean> list;

        public List<MsgBean> getList() {
            return list;
        }
    }
}
