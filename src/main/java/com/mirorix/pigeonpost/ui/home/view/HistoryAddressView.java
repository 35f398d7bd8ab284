/*
 * View contract that a presenter fills with a list of AddressBean entries.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.AddressBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface HistoryAddressView extends MvpView {
    void setData(List<AddressBean> addressBeans);
}
