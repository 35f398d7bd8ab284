/*
 * Screen contract that only receives one evaluation's content as an EvaluateContentBean.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.mine.bean.EvaluateContentBean;

import mvp.cn.common.MvpView;

public interface EvaluateInfoView extends MvpView {
    void setData(EvaluateContentBean bean);
}
