/*
 * Drives sign-up in two calls: one asks the server for an SMS code for a mobile number, the other
 * registers the mobile, password, typed code and invite code. Each call runs through getNetWork,
 * which ties it to the attached view. Each reply is sorted the same way: a null reply, errCode 2
 * forcing a new login, other non-zero codes showing the server's msg, and 0 reaching the view's
 * success method.
 */
package com.mirorix.pigeonpost.ui.login.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.login.bean.GetCaptchaResponse;
import com.mirorix.pigeonpost.ui.login.view.RegistView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class RegistPresenter extends MvpRxSimplePresenter<RegistView> {

    /**
     * 获取验证码
     *
     * @param mobile
     */
    public void getcaptcha(String mobile) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        // Uses retrofitUtils.getcaptcha; the forgotten-password screen uses forgetcaptcha instead.
        getNetWork(retrofitUtils.getcaptcha(mobile), new RetrofitCallBack<GetCaptchaResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                // The exception is only logged; the view sees a fixed network message.
                getView().onPostFail("验证码获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(GetCaptchaResponse response) {
                if (response == null) {
                    getView().onPostFail("验证码获取失败");
                    return;
                } else if (response.errCode == 2) {
                    // Checked ahead of the errCode != 0 branch, which would otherwise catch 2; the
                    // view gets onPostFail(null) before reLogin.
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                getView().getCaptchaSucc(mobile);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @param verification
     * @param inviteCode
     */
    public void register(final String mobile, final String password, String verification, String inviteCode) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        // inviteCode is passed through as given; the presenter does not test it for null or empty.
        getNetWork(retrofitUtils.register(mobile, password, verification, inviteCode), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("注册失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    getView().onPostFail("注册失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                // Only mobile and password reach registSucc; the typed code and the invite code
                // are not passed back.
                getView().registSucc(mobile, password);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
