/*
 * Callback contract a presenter uses to report a successful contact add.
 */
package com.mirorix.pigeonpost.ui.home.view;

import mvp.cn.common.MvpView;

public interface AddContactView extends MvpView {
    void addSucc();
}
