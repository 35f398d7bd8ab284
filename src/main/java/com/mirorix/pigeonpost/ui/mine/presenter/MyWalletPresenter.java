/*
 * Supplies a MyWalletView with the user's profile through info and the account balance through
 * amount. The two requests are independent. Each builds its call with RetrofitUtils, runs it
 * through the inherited getNetWork, and reports to the view through setMyInfo or setAmount, or
 * through onPostFail on failure.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.AmountResponse;
import com.mirorix.pigeonpost.ui.mine.bean.MyInfoResponse;
import com.mirorix.pigeonpost.ui.mine.view.MyWalletView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Class annotation: 我的钱包presenter
 */
public class MyWalletPresenter extends MvpRxSimplePresenter<MyWalletView> {
    public void info(String userId){
        RetrofitUtils.getInstance();
        // Uses the same profile request and the same check order as MyInfoPresenter.info, but
        // delivers the user entity to setMyInfo instead of setData.
        getNetWork(RetrofitUtils.info(userId), new RetrofitCallBack<MyInfoResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("用户信息获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(MyInfoResponse response) {
                if(response == null) {
                    getView().onPostFail("用户信息获取失败");
                    return;
                }

                if(response.errCode == 2){
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if(response.errCode != 0){
                    getView().onPostFail(response.msg);
                    return;
                }

                if(response.getData() != null)
                    getView().setMyInfo(response.getData().getUserEntity());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取余额
     */
    public void amount(String userId){
        RetrofitUtils.getInstance();
        getNetWork(RetrofitUtils.amount(userId), new RetrofitCallBack<AmountResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                // The transport-failure text is the same as in info, so the view cannot tell from
                // the message alone which of the two requests failed.
                getView().onPostFail("用户信息获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(AmountResponse response) {
                if(response == null) {
                    getView().onPostFail("获取发票失败");
                    return;
                }

                // errCode 2 ends this callback with no view call and no reLogin, unlike info, so
                // the balance on screen stays as it was.
                if(response.errCode == 2){
                    return;
                }

                if(response.errCode != 0){
                    getView().onPostFail(response.msg);
                    return;
                }

                // A reply with errCode 0 but no data is dropped silently. Otherwise getMoney is
                // passed on exactly as returned, with no formatting here.
                if(response.getData() != null)
                    getView().setAmount(response.getData().getMoney());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
