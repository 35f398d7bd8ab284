/*
 * View contract that receives a price with an int isSubmit flag, submit results as three strings,
 * and a ParkBean list.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.ParkBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface OrdersView extends MvpView {
    void setPrice(double price,int isSubmit);

    void submitSucc(String orderNo,String money,String orderId);

    void setParkList(List<ParkBean> data);

}
