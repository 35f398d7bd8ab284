/*
 * Signs a user in with mobile and password and passes the reply's user and token to the view. The
 * request goes through getNetWork, so it is unsubscribed if the view detaches. A reply is checked
 * in order for null, errCode 2 (log in again), any other non-zero code (server message) and
 * missing data before loginSucc runs.
 */
package com.mirorix.pigeonpost.ui.login.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.login.bean.LoginResponse;
import com.mirorix.pigeonpost.ui.login.view.LoginView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class LoginPresenter extends MvpRxSimplePresenter<LoginView> {

    /**
     * 登录
     *
     * @param mobile
     * @param password
     */
    public void login(final String mobile, final String password) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.login(mobile, password), new RetrofitCallBack<LoginResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("登录失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(LoginResponse response) {
                if (response == null) {
                    getView().onPostFail("登录失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                // A success code with no data still counts as a failure and shows the same message
                // as a null reply.
                if (response.getData() == null) {
                    getView().onPostFail("登录失败");
                    return;
                }
                // mobile and password are passed back with the user and token; only data itself
                // was null-checked.
                getView().loginSucc(mobile, password, response.getData().getUserEntity(), response.getData().getToken());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
