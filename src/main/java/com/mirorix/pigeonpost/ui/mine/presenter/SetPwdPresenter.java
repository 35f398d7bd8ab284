/*
 * Sets a user's password and checks an existing one against the server, and reports each result to
 * SetPwdView. password sends the new password together with a code, and checkPassword sends a
 * password to be verified. Both run the same screening of a null body, errCode 2 and other nonzero
 * codes before the view's success callback.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.view.SetPwdView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class SetPwdPresenter extends MvpRxSimplePresenter<SetPwdView> {
    /**
     * pwd and code are sent as given. The result is setSucc on errCode 0, or onPostFail with the
     * server's msg for other codes.
     */
    public void password(String mUserId, String pwd, String code) {

        getNetWork(RetrofitUtils.getInstance().password(mUserId, pwd, code), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("设置密码失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse data) {
                if (data == null) {
                    getView().onPostFail("设置密码失败");
                    return;
                }
                // errCode 2 is checked before the general nonzero case, so it ends in
                // onPostFail(null) and reLogin instead of showing msg.
                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (data.errCode != 0) {

                    getView().onPostFail(data.msg);
                } else {
                    getView().setSucc();
                }

            }
        });
    }

    public void checkPassword(String mUserId, String pwd) {

        getNetWork(RetrofitUtils.getInstance().checkPassword(mUserId, pwd), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("验证原密码失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse data) {
                if (data == null) {
                    getView().onPostFail("验证原密码失败");
                    return;
                }
                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                // A nonzero code other than 2 calls checkFail without the server's msg, so the
                // view chooses what to show. Network errors and a null body still go to onPostFail
                // with text.
                if (data.errCode != 0) {
                    getView().checkFail();
                } else {
                    getView().checkSucc();
                }

            }
        });
    }
}
