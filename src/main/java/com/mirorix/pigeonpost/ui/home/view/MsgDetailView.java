/*
 * View contract that receives a single MsgBean through setData.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.MsgBean;

import mvp.cn.common.MvpView;

public interface MsgDetailView  extends MvpView {
    void setData(MsgBean data);
}
