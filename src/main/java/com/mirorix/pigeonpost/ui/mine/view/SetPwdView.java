/*
 * Password contract: a check passes or fails, and setting the password succeeds.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import mvp.cn.common.MvpView;

public interface SetPwdView extends MvpView {
    void checkSucc();
    void checkFail();
    void setSucc();
}
