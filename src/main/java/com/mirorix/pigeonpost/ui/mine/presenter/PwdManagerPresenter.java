/*
 * Asks the server whether the given user has a password set, and passes the check value to
 * PwdManagerView. isPassword sends the request through RetrofitUtils, and its callback sorts the
 * reply into a failure case, a relogin case or a data case.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.CheckPwdResponse;
import com.mirorix.pigeonpost.ui.mine.view.PwdManagerView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class PwdManagerPresenter extends MvpRxSimplePresenter<PwdManagerView> {

    public void isPassword(String mUserId) {

        getNetWork(RetrofitUtils.getInstance().isPassword(mUserId), new RetrofitCallBack<CheckPwdResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("检查是否设置密码失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CheckPwdResponse data) {
                if (data == null) {
                    getView().onPostFail("检查是否设置密码失败");
                    return;
                }
                // errCode 2 notifies the view with a null message before reLogin is called, while
                // other nonzero codes show the server's msg.
                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (data.errCode != 0) {

                    getView().onPostFail(data.msg);
                } else {
                    // When errCode is 0 but data is null, neither setData nor onPostFail is
                    // called, so the view receives no callback at all.
                    if (data.getData() != null) getView().setData(data.getData().getCheck());

                }

            }
        });
    }
}
