/*
 * Reply carrying one amount, data.money, as a double, the same type as UserBean's wallet money.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

import com.mirorix.pigeonpost.framework.base.BaseResponse;

public class AmountResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double money;

        public double getMoney() {
            return money;
        }
    }
}
