/*
 * Fetches a user's previously used addresses of a given type and shows them in HistoryAddressView.
 * receiveAddress sends one request through getNetWork. Transport errors, a null reply and nonzero
 * errCode values go to onPostFail, and errCode 2 also calls reLogin. A reply with errCode 0
 * reaches setData only if both data and its list exist.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.HistoryAddressResponse;
import com.mirorix.pigeonpost.ui.home.view.HistoryAddressView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class HistoryAddressPresenter extends MvpRxSimplePresenter<HistoryAddressView> {
    public HistoryAddressPresenter() {

    }

    public void receiveAddress(String userId, String type) {
        // type is sent as given; the same endpoint and reply type also serve HistoryInfoPresenter.
        getNetWork(RetrofitUtils.getInstance().receiveAddress(userId, type), new RetrofitCallBack<HistoryAddressResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("历史地址获取失败,请检查网络");
            }

            @Override
            public void onSuccess(HistoryAddressResponse addressResponse) {
                if (addressResponse == null) {
                    getView().onPostFail("历史地址获取失败");
                    return;
                }
                // errCode 2: session expired, log in again
                if (addressResponse.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (addressResponse.errCode != 0) {
                    getView().onPostFail(addressResponse.msg);
                    return;
                }

                // When data or its list is null the callback ends without any view call, unlike
                // DeliveryAddressPresenter, which reports missing data as a failure.
                if (addressResponse.getData() != null && addressResponse.getData().getList() != null)
                    getView().setData(addressResponse.getData().getList());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
