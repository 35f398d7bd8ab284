/*
 * Reply whose data.list holds RefundsRecordBean rows, read through getData().getList(), like the
 * recharge and trade record replies.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class RefundsRecordResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RefundsRecordBean> list;

        public List<RefundsRecordBean> getList() {
            return list;
        }
    }
}
