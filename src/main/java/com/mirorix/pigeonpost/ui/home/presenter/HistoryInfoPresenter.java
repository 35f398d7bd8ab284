/*
 * Loads the same history-address data as HistoryAddressPresenter, with the same RetrofitUtils call
 * and reply checks, but delivers it to HistoryInfoView. receiveAddress goes through getNetWork.
 * The callback sends transport errors, a null reply and nonzero errCode values to onPostFail, and
 * calls reLogin after onPostFail(null) for errCode 2. On errCode 0 it passes the list to setData.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.HistoryAddressResponse;
import com.mirorix.pigeonpost.ui.home.view.HistoryInfoView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class HistoryInfoPresenter extends MvpRxSimplePresenter<HistoryInfoView> {
    public HistoryInfoPresenter() {

    }

    /**
     * userId and type are sent as strings unchanged, with no range check.
     */
    public void receiveAddress(String userId, String type) {
        getNetWork(RetrofitUtils.getInstance().receiveAddress(userId, type), new RetrofitCallBack<HistoryAddressResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                // Only the fixed message reaches the view; the exception text goes to LogUtils.d
                // alone.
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

                // With data or its list missing, nothing is sent to the view, so a screen waiting
                // on a result gets neither setData nor onPostFail.
                if (addressResponse.getData() != null && addressResponse.getData().getList() != null)
                    getView().setData(addressResponse.getData().getList());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
