/*
 * Screen contract that receives the user's coupons as a list of CouponBean.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.mine.bean.CouponBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface MyCouponView extends MvpView {
    void setData(List<CouponBean> list);
}
