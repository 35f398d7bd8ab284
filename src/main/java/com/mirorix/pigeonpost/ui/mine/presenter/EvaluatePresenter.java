/*
 * Loads an existing evaluation for a courier number and order, and submits a new evaluation. Both
 * calls map failures to onPostFail the same way: fixed text for a network error or null response,
 * null text followed by reLogin for errCode 2, and the server's msg for any other non-zero code.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.google.gson.JsonArray;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.BannerResponse;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateResponse;
import com.mirorix.pigeonpost.ui.mine.view.EvaluateView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class EvaluatePresenter extends MvpRxSimplePresenter<EvaluateView> {

    /**
     * Loads the evaluation for a courier and an order. As in EvaluateInfoPresenter, null data ends without
     * any view callback.
     */
    public void achievement(String deliverNum, String orderId) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.achievement(deliverNum, orderId), new RetrofitCallBack<EvaluateResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(EvaluateResponse response) {
                if (response == null) {
                    getView().onPostFail("获取失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                if (response.getData() == null) {
                    return;
                }
                if (response.getData() != null) {
                    getView().setData(response.getData());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the comment text, an integer score and the label codes as a Gson JsonArray. The reply
     * is parsed as a BannerResponse, but only its errCode and msg are read here.
     */
    public void achievementSubmit(String userId, String deliverNum, String orderId, String content, int score, JsonArray labelCodes) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.achievementSubmit(userId, deliverNum, orderId, content, score, labelCodes), new RetrofitCallBack<BannerResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BannerResponse response) {
                // A null reply from the submit call is reported with its own failure text,
                // separate from the network-error text above.
                if (response == null) {
                    getView().onPostFail("评价失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }
                // On errCode 0 the view first gets a toast and then submitSucc, in that order.
                getView().showToast("提交成功");
                getView().submitSucc();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
