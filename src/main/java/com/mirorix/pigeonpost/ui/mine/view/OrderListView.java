/*
 * Order list contract: it receives the orders, plus a cancel-count result that carries a code, a
 * message and the order id.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.mine.bean.OrderEntityBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface OrderListView extends MvpView {

    void setData(List<OrderEntityBean> list);

    void cancleCount(int code, String msg, String orderId);
}
