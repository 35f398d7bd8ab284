/*
 * Fetches why an identity check was rejected, looked up by id, and hands only the rejection text
 * to AuthFailureView. authFaildetail passes the call and a callback to getNetWork. A transport
 * failure, an empty reply or a nonzero errCode goes to onPostFail, and errCode 2 also starts
 * reLogin.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.AuthFailureResponse;
import com.mirorix.pigeonpost.ui.home.view.AuthFailureView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class AuthFailurePresenter extends MvpRxSimplePresenter<AuthFailureView> {
    public AuthFailurePresenter() {

    }

    public void authFaildetail(String id) {
        getNetWork(RetrofitUtils.getInstance().authFaildetail(id), new RetrofitCallBack<AuthFailureResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("失败原因获取失败,请检查网络");
            }

            @Override
            public void onSuccess(AuthFailureResponse authResponse) {
                if (authResponse == null) {
                    getView().onPostFail("失败原因获取失败");
                    return;
                }
                // errCode 2: session expired, log in again
                if (authResponse.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (authResponse.errCode != 0) {
                    getView().onPostFail(authResponse.msg);
                    return;
                }

                // Both data and its fail part must be present. If either is missing the view is
                // sent nothing at all, neither setData nor onPostFail, so it stays in whatever
                // state it was in.
                if (authResponse.getData() != null && authResponse.getData().getFail() != null)
                    getView().setData(authResponse.getData().getFail().getContent());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
