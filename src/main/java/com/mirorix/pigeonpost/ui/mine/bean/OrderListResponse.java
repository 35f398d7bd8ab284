/*
 * Reply whose data.list holds OrderEntityBean records, the same order type that
 * OrderDetailResponse returns one at a time.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class OrderListResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderEntityBean> list;

        public List<OrderEntityBean> getList() {
            return list;
        }
    }
}
