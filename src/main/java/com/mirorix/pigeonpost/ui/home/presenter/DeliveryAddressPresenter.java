/*
 * Fetches a user's saved delivery contacts and gives the list to DeliveryAddressView. contactList
 * issues one request via getNetWork, and its callback settles each reply with exactly one view
 * call. onPostFail covers a transport error, a null reply, errCode 2 (with null text, followed by
 * reLogin), any other nonzero errCode, or missing data; setData covers everything else.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.ContactListResponse;
import com.mirorix.pigeonpost.ui.home.view.DeliveryAddressView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class DeliveryAddressPresenter extends MvpRxSimplePresenter<DeliveryAddressView> {
    public DeliveryAddressPresenter() {

    }

    /**
     * userId and username are sent as strings unchanged. No parsing or range check happens here.
     */
    public void contactList(String userId, String username) {
        getNetWork(RetrofitUtils.getInstance().contactList(userId, username), new RetrofitCallBack<ContactListResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                // The exception itself is only logged; the view receives a fixed message, not e's
                // text.
                LogUtils.d("收货人获取异常：" + e.toString());
                getView().onPostFail("收货人获取异常,请检查网络");
            }

            @Override
            public void onSuccess(ContactListResponse contactListResponse) {
                if (contactListResponse == null) {
                    getView().onPostFail("收货人获取异常");
                    return;
                }
                // errCode 2: session expired, log in again
                if (contactListResponse.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (contactListResponse.errCode != 0) {
                    getView().onPostFail(contactListResponse.msg);
                    return;
                }

                // Missing data is reported with its own message, while a data object whose list is
                // null still reaches setData unchanged.
                if (contactListResponse.getData() == null) {
                    getView().onPostFail("收货人获取为空");
                    return;
                }

                getView().setData(contactListResponse.getData().getList());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
