/*
 * Sends a new delivery contact (address, detail, coordinates, name, phone) for a user to the
 * server and reports the outcome to AddContactView. saveContact hands the Retrofit call and a
 * callback to getNetWork. The callback turns a transport error, an empty reply, errCode 2 or any
 * other nonzero errCode into onPostFail, and only errCode 0 into addSucc.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.view.AddContactView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class AddContactPresenter extends MvpRxSimplePresenter<AddContactView> {
    public AddContactPresenter() {

    }

    public void saveContact(String userId, String contactId, String address, String addressDetail, double lng, double lat, String username, String phone) {
        // lng and lat go out as doubles in that order, longitude before latitude, matching the
        // argument order of the RetrofitUtils call; nothing is validated here.
        getNetWork(RetrofitUtils.getInstance().saveContact(userId, contactId, address, addressDetail, lng, lat, username, phone), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("添加收货人异常：" + e.toString());
                getView().onPostFail("添加收货人异常,请检查网络");
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    getView().onPostFail("添加收货人异常");
                    return;
                }

                // errCode 2: session expired, log in again
                if (baseResponse.errCode == 2) {
                    // The view gets null instead of a message here, so it learns of the failure
                    // but has no text to show before reLogin runs.
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (baseResponse.errCode != 0) {
                    getView().onPostFail(baseResponse.msg);
                    return;
                }

                getView().addSucc();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
