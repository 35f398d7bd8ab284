/*
 * Callbacks that RegistPresenter makes when the code request or the registration returns errCode
 * 0.
 */
package com.mirorix.pigeonpost.ui.login.view;

import mvp.cn.common.MvpView;

public interface RegistView extends MvpView {
    void getCaptchaSucc(String mobile);

    void registSucc(String mobile, String password);
}
