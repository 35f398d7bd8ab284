/*
 * Loads banner items for a given position and feeds their list to BuyView. banner sends one
 * request through getNetWork and checks the reply in a fixed order: null reply, errCode 2
 * (onPostFail(null) then reLogin), any other nonzero errCode (server msg), then missing data.
 * setBanner runs only after all four checks pass.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.BannerResponse;
import com.mirorix.pigeonpost.ui.home.view.BuyView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class BuyPresenter extends MvpRxSimplePresenter<BuyView> {
    public BuyPresenter() {

    }

    public void banner(String position) {
        getNetWork(RetrofitUtils.getInstance().banner(position), new RetrofitCallBack<BannerResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("轮播图获取异常：" + e.toString());
                getView().onPostFail("轮播图获取异常,请检查网络");
            }

            @Override
            public void onSuccess(BannerResponse bannerResponse) {
                if (bannerResponse == null) {
                    getView().onPostFail("轮播图获取异常");
                    return;
                }
                // errCode 2: session expired, log in again
                if (bannerResponse.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (bannerResponse.errCode != 0) {
                    getView().onPostFail(bannerResponse.msg);
                    return;
                }

                // A successful code with no data still counts as a failure, so the view gets an
                // empty-result message rather than nothing. The list inside data is not checked
                // and goes to setBanner as returned.
                if (bannerResponse.getData() == null) {
                    getView().onPostFail("轮播图获取为空");
                    return;
                }

                getView().setBanner(bannerResponse.getData().getList());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
