/*
 * Screen contract that receives evaluation content and is told when a submission succeeds.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.mine.bean.EvaluateContentBean;

import mvp.cn.common.MvpView;

public interface EvaluateView extends MvpView {
    void setData(EvaluateContentBean bean);
    void submitSucc();
}
