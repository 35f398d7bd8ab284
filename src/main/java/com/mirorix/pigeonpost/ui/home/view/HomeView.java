/*
 * View contract that a presenter fills through separate setters with a ParkBean list, a
 * ThermographBean list and a VersionBean.
 */
package com.mirorix.pigeonpost.ui.home.view;

import com.mirorix.pigeonpost.ui.home.bean.ParkBean;
import com.mirorix.pigeonpost.ui.home.bean.ThermographBean;
import com.mirorix.pigeonpost.ui.home.bean.VersionBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface HomeView extends MvpView {
    void setParkList(List<ParkBean> data);
    void setThermograph(List<ThermographBean> data);
    void setVersion(VersionBean bean);
}
