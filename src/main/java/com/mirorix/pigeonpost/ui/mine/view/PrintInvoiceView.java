/*
 * Invoice screen contract with a single callback for a successful submission.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import mvp.cn.common.MvpView;

public interface PrintInvoiceView extends MvpView {
    void submitSucc();
}
