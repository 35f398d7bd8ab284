/*
 * Callback that LoginPresenter makes once a login reply has errCode 0 and non-null data.
 */
package com.mirorix.pigeonpost.ui.login.view;

import com.mirorix.pigeonpost.ui.login.bean.UserBean;

import mvp.cn.common.MvpView;

public interface LoginView extends MvpView {
    void loginSucc(String mobile, String password, UserBean bean, String token);
}
