/*
 * Fetches three per-user record lists (recharges, trades and refunds) and hands each list to the
 * attached PayRecordView. Each public method builds a request through the shared RetrofitUtils
 * instance and passes it, with a RetrofitCallBack, to the inherited getNetWork. The success
 * handler screens the response in a fixed order (null body, errCode 2, any other nonzero errCode,
 * null data) before it delivers getData().getList(). Every failure path reports through the view's
 * onPostFail, and errCode 2 also calls AppManager's reLogin. The three methods share no state.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeRecordResponse;
import com.mirorix.pigeonpost.ui.mine.bean.RefundsRecordResponse;
import com.mirorix.pigeonpost.ui.mine.bean.TradeRecordResponse;
import com.mirorix.pigeonpost.ui.mine.view.PayRecordView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class PayRecordPresenter extends MvpRxSimplePresenter<PayRecordView> {


    /**
     * Results reach the view only through the callback below, never through a return value.
     */
    public void recharges(String userId) {
        getNetWork(RetrofitUtils.getInstance().recharges(userId), new RetrofitCallBack<RechargeRecordResponse>() {

            @Override
            public void onPostFail(Throwable e) {
                // The Throwable is only logged at debug level, and the view gets a fixed
                // network-failure text rather than the exception message.
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("获取充值记录失败,请检查网络");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(RechargeRecordResponse data) {
                if (data == null) {
                    getView().onPostFail("获取充值记录失败");
                    return;
                }

                // errCode 2 is tested before the general nonzero check, so it never shows as an
                // ordinary error. The view gets onPostFail(null) with no text, and then reLogin
                // runs. For example, errCode 2 ends here, errCode 1 shows the server's msg, and
                // errCode 0 goes on to the data check.
                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (data.errCode != 0) {
                    getView().onPostFail(data.msg);
                    return;
                }

                // A success code with no data object is still a failure, so setRechargeData is
                // reached only with non-null data; the list is passed as returned.
                if (data.getData() == null) {
                    getView().onPostFail("获取充值记录为空");
                    return;
                }
                getView().setRechargeData(data.getData().getList());

            }
        });
    }

    /**
     * Follows the same flow as recharges but ends in setTradeData, and it uses the same failure
     * strings that recharges uses.
     */
    public void tradeRecords(String userId) {
        getNetWork(RetrofitUtils.getInstance().tradeRecords(userId), new RetrofitCallBack<TradeRecordResponse>() {

            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("获取充值记录失败,请检查网络");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(TradeRecordResponse data) {
                if (data == null) {
                    getView().onPostFail("获取充值记录失败");
                    return;
                }

                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (data.errCode != 0) {
                    getView().onPostFail(data.msg);
                    return;
                }

                if (data.getData() == null) {
                    getView().onPostFail("获取充值记录为空");
                    return;
                }

                getView().setTradeData(data.getData().getList());


            }
        });
    }

    /**
     * Follows the same flow for refunds and ends in setRefundsData, again with the failure strings
     * from recharges.
     */
    public void refunds(String userId) {
        getNetWork(RetrofitUtils.getInstance().refunds(userId), new RetrofitCallBack<RefundsRecordResponse>() {

            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("获取充值记录失败,请检查网络");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(RefundsRecordResponse data) {
                if (data == null) {
                    getView().onPostFail("获取充值记录失败");
                    return;
                }

                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (data.errCode != 0) {
                    getView().onPostFail(data.msg);
                    return;
                }

                if (data.getData() == null) {
                    getView().onPostFail("获取充值记录为空");
                    return;
                }

                getView().setRefundsData(data.getData().getList());


            }
        });
    }

}
