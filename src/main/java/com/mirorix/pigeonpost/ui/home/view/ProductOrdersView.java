/*
 * View contract through which ProductOrdersPresenter delivers a price as a double.
 */
package com.mirorix.pigeonpost.ui.home.view;

import mvp.cn.common.MvpView;

public interface ProductOrdersView extends MvpView {
    void setPrice(double price);
}
