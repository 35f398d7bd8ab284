/*
 * Drives the forgotten-password screen: one call asks the server for an SMS code for a mobile
 * number, the other sends the number, new password and typed code to reset the password. Both
 * calls go through getNetWork, so they are unsubscribed once the view detaches, and both sort a
 * reply the same way before calling the view's success method or onPostFail. The presenter holds
 * no state of its own, so the mobile is passed in again with the reset.
 */
package com.mirorix.pigeonpost.ui.login.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.login.bean.GetCaptchaResponse;
import com.mirorix.pigeonpost.ui.login.view.ForgetPwdView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class ForgetPwdPresenter extends MvpRxSimplePresenter<ForgetPwdView> {

    /**
     * 获取验证码
     *
     * @param mobile
     */
    public void getcaptcha(String mobile) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        // Uses retrofitUtils.forgetcaptcha, whereas registration uses getcaptcha.
        getNetWork(retrofitUtils.forgetcaptcha(mobile), new RetrofitCallBack<GetCaptchaResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                // Any error thrown by the request lands here: the view gets a fixed network
                // message and the exception is only logged.
                getView().onPostFail("验证码获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(GetCaptchaResponse response) {
                if (response == null) {
                    getView().onPostFail("验证码获取失败");
                    return;
                } else if (response.errCode == 2) {
                    // errCode 2 is tested before the general non-zero branch, which would also
                    // match it; the view gets a null message and the app is sent to log in again.
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                // Reached only on errCode 0; the mobile is handed back to the view.
                getView().getCaptchaSucc(mobile);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 修改密码
     *
     * @param mobile
     * @param password
     * @param verification
     */
    public void updatePassword(final String mobile, final String password, String verification) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.updatePassword(mobile, password, verification), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("密码修改失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    getView().onPostFail("密码修改失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                // After a reset with errCode 0, both the mobile and the new password are passed on
                // to the view.
                getView().updateSucc(mobile, password);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
