/*
 * Pays an order from the user's account balance and tells BalanceView whether it went through.
 * balance sends user, amount, order number and pay password in one call via getNetWork. The
 * callback maps a transport error, an empty reply or a nonzero errCode to onPostFail, errCode 2
 * additionally to reLogin, and errCode 0 to balancePay.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.view.BalanceView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class BalancePresenter extends MvpRxSimplePresenter<BalanceView> {
    public BalancePresenter() {

    }

    /**
     * pMoney is a String and goes out as given. No rounding or formatting happens here.
     */
    public void balance(String userId, String pMoney, String ordernum, String payPassword) {
        // payPassword is passed straight through with the other values; this class neither stores
        // nor checks it.
        getNetWork(RetrofitUtils.getInstance().balance(userId, pMoney, ordernum, payPassword), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("余额支付失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    getView().onPostFail("余额支付失败");
                    return;
                }
                // errCode 2: session expired, log in again
                if (baseResponse.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (baseResponse.errCode != 0) {
                    getView().onPostFail(baseResponse.msg);
                    return;
                }

                // balancePay is the only success signal and carries no data from the reply.
                getView().balancePay();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
