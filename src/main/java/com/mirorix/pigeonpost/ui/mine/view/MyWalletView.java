/*
 * Wallet screen contract: the user info and an amount held as a double arrive through separate
 * calls.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.login.bean.UserBean;

import mvp.cn.common.MvpView;

public interface MyWalletView extends MvpView {
    void setMyInfo(UserBean bean);

    void setAmount(double amount);
}
