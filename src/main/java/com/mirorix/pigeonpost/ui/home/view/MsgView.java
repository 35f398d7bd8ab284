/*
 * View contract that a presenter fills with a list of MsgBean entries.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.MsgBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface MsgView extends MvpView {
    void setData(List<MsgBean> msgBeans);

}
