/*
 * View contract that a presenter fills with a list of ContactBean entries.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.ContactBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface DeliveryAddressView extends MvpView {
    void setData(List<ContactBean> contactBeans);
}
