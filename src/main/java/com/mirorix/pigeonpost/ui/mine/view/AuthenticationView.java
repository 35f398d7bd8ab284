package com.mirorix.pigeonpost.ui.mine.view;

import mvp.cn.common.MvpView;

/**
 * Screen contract for authentication; setData receives a single result message.
 */
public interface AuthenticationView extends MvpView {
    void setData(String msg);
}
