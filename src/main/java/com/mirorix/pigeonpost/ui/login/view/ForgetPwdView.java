/*
 * Callbacks that ForgetPwdPresenter makes on errCode 0, one for each of its two requests.
 */
package com.mirorix.pigeonpost.ui.login.view;

import mvp.cn.common.MvpView;

public interface ForgetPwdView extends MvpView {
    void getCaptchaSucc(String mobile);

    void updateSucc(String mobile, String password);
}
