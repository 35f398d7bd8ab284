package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.login.bean.UserBean;

import mvp.cn.common.MvpView;

public interface MineView extends MvpView {
    /**
     * cerId arrives as a String while cer is an int.
     */
    void setData(UserBean userBean, int cer, String cerId);
}
