package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.login.bean.GetCaptchaResponse;
import com.mirorix.pigeonpost.ui.mine.view.AuthenticationView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Requests a verification code for a mobile number. The code goes only by SMS; on success the view
 * gets the number it was sent to, and the server checks what the user types when the pay password
 * is set.
 */
public class AuthenticationPresenter extends MvpRxSimplePresenter<AuthenticationView> {

    /**
     * 获取验证码
     *
     * @param mobile
     */
    public void captcha(String mobile) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.captcha(mobile), new RetrofitCallBack<GetCaptchaResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("验证码获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(GetCaptchaResponse response) {
                if (response == null) {
                    getView().onPostFail("验证码获取失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                getView().setData(mobile);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
