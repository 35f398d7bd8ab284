package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.mine.bean.DeliverBean;
import com.mirorix.pigeonpost.ui.mine.bean.OrderEntityBean;
import com.mirorix.pigeonpost.ui.mine.bean.PriceDetailBean;

import mvp.cn.common.MvpView;

/**
 * The order, deliverBean and isUpdateLocation flag arrive together; price detail and cancel counts come
 * through their own calls.
 */
public interface OrderDetailView extends MvpView {
    void setData(boolean isUpdateLocation, OrderEntityBean orderEntityBean, DeliverBean deliverBean);

    void setPriceDetail(PriceDetailBean priceDetail);

    void cancleCount(int code, String msg, String orderId);

    void setRreleaseSucc();
}
