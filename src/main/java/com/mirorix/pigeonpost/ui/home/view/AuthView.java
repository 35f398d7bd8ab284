/*
 * View contract receiving three upload result strings, an auth success signal, and an AuthBean.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.AuthBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface AuthView extends MvpView {
    void uploadsSucc(String idFront, String idBack, List<String> certificate);

    void authSucc();

    void authDetail(AuthBean authBean);
}
