package com.mirorix.pigeonpost.ui.mine.view;

import mvp.cn.common.MvpView;

/**
 * Same shape as AuthenticationView: one string per result.
 */
public interface PwdManagerView extends MvpView {
    void setData(String isset);
}
