/*
 * Recharge contract: a sign string arrives through alisign or wxsign, alongside the success and
 * payment-failure callbacks.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import mvp.cn.common.MvpView;

public interface RechargeView extends MvpView {
    void alisign(String sign);
    void wxsign(String sign);
    void submitSucc(String msg, String orderId);
    void onPayFail(String msg);
}
