/*
 * View contract that receives a single message string through setData.
 */
package com.mirorix.pigeonpost.ui.home.view;

import mvp.cn.common.MvpView;

public interface AuthFailureView extends MvpView {
    void setData(String msg);
}
