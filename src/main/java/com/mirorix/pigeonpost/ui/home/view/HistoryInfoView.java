/*
 * View contract that receives a list of AddressBean entries through setData.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.AddressBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface HistoryInfoView extends MvpView {
    void setData(List<AddressBean> addressBeans);
}
