package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.login.bean.UserBean;

import java.util.List;

import mvp.cn.common.MvpView;

/**
 * 个人信息: the profile, an update echoed back with the values sent, and the uploaded avatar's urls.
 */
public interface MyInfoView extends MvpView {
    void setData(UserBean bean);

    void updateSucc(String avatar, String nickname, String sex, String birthday, String phone, String address,
                    String cityId, String cityName, String areaId, String areaName);

    void uploadsSucc(List<String> urls);
}
