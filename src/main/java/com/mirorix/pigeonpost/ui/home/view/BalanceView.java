/*
 * View contract with one no-argument callback for a balance payment outcome.
 */
package com.mirorix.pigeonpost.ui.home.view;

import mvp.cn.common.MvpView;

public interface BalanceView extends MvpView {
    void balancePay();
}
