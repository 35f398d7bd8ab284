/*
 * View contract receiving two sign strings by separate callbacks, a message or int status via
 * overloaded setData, and a UserBean.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.login.bean.UserBean;

import mvp.cn.common.MvpView;

public interface PaySignView extends MvpView {
    void wxsign(String sign);

    void alisign(String sign);

    void setData(String msg);
    void setData(int status);

    void setMyInfo(UserBean bean);
}
