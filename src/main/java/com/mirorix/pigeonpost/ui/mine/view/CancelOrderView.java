/*
 * Screen contract for cancelling an order: it receives the cancel reasons and a submit-success
 * signal.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.mine.bean.CancelReasonBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface CancelOrderView extends MvpView {
    void setData(List<CancelReasonBean> list);
    void submitSucc();
}
