package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.login.bean.UserBean;

import mvp.cn.common.MvpView;

public interface MineView extends MvpView {
    /**
     * unreadMsgNum arrives as a String while couponNum is an int.
     */
    void setData(UserBean userBean, int couponNum, String unreadMsgNum);
}
