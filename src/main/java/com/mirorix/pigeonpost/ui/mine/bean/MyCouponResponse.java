/*
 * Reply whose data.list holds CouponBean entries, reached through getData().getList(); each
 * coupon's status is read from the bean.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import java.util.List;

public class MyCouponResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CouponBean> list;

        public List<CouponBean> getList() {
            return list;
        }
    }
}
