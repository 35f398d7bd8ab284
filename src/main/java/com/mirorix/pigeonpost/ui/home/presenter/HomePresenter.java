/*
 * Loads three kinds of home-screen data into a HomeView: the parkList entries, the app version,
 * and the thermograph list for a given latitude and longitude. Each public method builds its
 * request with the RetrofitUtils singleton and passes it to the inherited getNetWork together with
 * an anonymous RetrofitCallBack. Every callback checks the response in the same order before it
 * calls one setter on the view. The class keeps no fields of its own, so the three methods can be
 * called in any order.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.ParkListResponse;
import com.mirorix.pigeonpost.ui.home.bean.ThermographResponse;
import com.mirorix.pigeonpost.ui.home.bean.VersionResponse;
import com.mirorix.pigeonpost.ui.home.view.HomeView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * 首页
 */
public class HomePresenter extends MvpRxSimplePresenter<HomeView> {

    /**
     * 车辆类型
     */
    public void parkList() {
        // onSuccess runs its checks in a fixed order: a null body, then errCode 2, then any other
        // non-zero errCode. Only a zero errCode reaches setParkList.
        getNetWork(RetrofitUtils.getInstance().parkList(), new RetrofitCallBack<ParkListResponse>() {
            @Override
            public void onSuccess(ParkListResponse t) {
                if (t == null) {
                    getView().onPostFail("车辆类型获取失败");
                    return;
                }
                // Code 2 is tested before the general non-zero case, so it goes to reLogin instead
                // of showing msg. The view first gets onPostFail with null, meaning no text, and
                // then AppManager.reLogin runs.
                if (t.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                // Any other code, for example 5, passes the server's msg to the view unchanged.
                if (t.errCode != 0) {
                    getView().onPostFail(t.msg);
                    return;
                }
                // If errCode is 0 but data is null, the method returns without calling the view,
                // so neither a list nor a failure reaches it.
                if (t.getData() != null) {
                    getView().setParkList(t.getData().getList());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                // Transport and parsing errors arrive here instead of in onSuccess. The exception
                // text goes only to the log, and the view gets a fixed network-failure message.
                LogUtils.d("接口调用异常333：" + e.toString());
                getView().onPostFail("车辆类型获取失败,请检查网络");
            }

            // Left empty because every view update for this request happens in onSuccess or
            // onPostFail.
            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 版本
     */
    public void appversion() {
        // The response is handled the same way as in parkList. On success, only the version value
        // from data is passed to setVersion.
        getNetWork(RetrofitUtils.getInstance().appversion(), new RetrofitCallBack<VersionResponse>() {
            @Override
            public void onSuccess(VersionResponse t) {
                if (t == null) {
                    getView().onPostFail("版本获取失败");
                    return;
                }
                if (t.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (t.errCode != 0) {
                    getView().onPostFail(t.msg);
                    return;
                }
                if (t.getData() != null) {
                    getView().setVersion(t.getData().getVersion());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常11：" + e.toString());
                getView().onPostFail("版本获取失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 热力图
     */
    public void thermograph(double lat, double lng) {
        // lat and lng are passed into the request as given. The data list goes to setThermograph,
        // and null data leaves the view untouched.
        getNetWork(RetrofitUtils.getInstance().thermograph(lat, lng), new RetrofitCallBack<ThermographResponse>() {
            @Override
            public void onSuccess(ThermographResponse t) {
                if (t == null) {
                    getView().onPostFail("获取信息失败");
                    return;
                }
                if (t.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (t.errCode != 0) {
                    getView().onPostFail(t.msg);
                    return;
                }
                if (t.getData() != null) {
                    getView().setThermograph(t.getData().getList());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常222：" + e.toString());
                getView().onPostFail("获取信息失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
