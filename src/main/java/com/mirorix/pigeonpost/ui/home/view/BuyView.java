/*
 * View contract that receives a list of BannerBean entries to show.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.BannerBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface BuyView extends MvpView {
    void setBanner(List<BannerBean> data);
}
