package com.mirorix.pigeonpost.ui.mine.view;

import mvp.cn.common.MvpView;

/**
 * Screen contract for authentication; setData receives the mobile the code was sent to.
 */
public interface AuthenticationView extends MvpView {
    void setData(String mobile);
}
