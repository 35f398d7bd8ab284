/*
 * Drives an order detail screen through an OrderDetailView. orderDetail loads the order and its
 * deliver data, priceDetail loads the price breakdown, orderAgain publishes the order again, and
 * cancleCount cancels it. Every method sends one RetrofitUtils request through the inherited
 * getNetWork and answers in its callback. The first three apply the same checks in order: a null
 * reply, then errCode 2 with onPostFail(null) and reLogin, then any other non-zero errCode with
 * its msg. cancleCount instead forwards the raw errCode and msg, leaving the view to decide what
 * each code means.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.OrderDetailResponse;
import com.mirorix.pigeonpost.ui.mine.bean.PriceDetailResponse;
import com.mirorix.pigeonpost.ui.mine.view.OrderDetailView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Class annotation: 订单详情
 */
public class OrderDetailPresenter  extends MvpRxSimplePresenter<OrderDetailView> {
    /**
     * isUpdateLocation is not used for the request. It is passed back unchanged to setData, so the
     * view knows which refresh produced the result.
     */
    public void orderDetail(boolean isUpdateLocation,String orderId){
        // The instance returned by getInstance is discarded; only the static request methods of
        // RetrofitUtils are used.
        RetrofitUtils.getInstance();
        getNetWork(RetrofitUtils.orderDetail(orderId), new RetrofitCallBack<OrderDetailResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("订单详情获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(OrderDetailResponse response) {
                if(response == null) {
                    getView().onPostFail("订单详情获取失败");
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

                // The null check guards only the data object. getOrderEntity and getDeliver are
                // passed through even when either is null, so setData must accept null arguments.
                if(response.getData() != null)
                    getView().setData(isUpdateLocation,response.getData().getOrderEntity(),response.getData().getDeliver());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * priceDetail does not depend on orderDetail, and its result arrives through a separate view
     * method. Its failure messages are the same as orderDetail's, so onPostFail alone does not say
     * which request failed.
     */
    public void priceDetail(String orderId){
        RetrofitUtils.getInstance();
        getNetWork(RetrofitUtils.priceDetail(orderId), new RetrofitCallBack<PriceDetailResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("订单详情获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(PriceDetailResponse response) {
                if(response == null) {
                    getView().onPostFail("订单详情获取失败");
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
                    getView().setPriceDetail(response.getData().getPriceDetail());

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 再次发布
     */
    public void orderAgain(String order_id){
        RetrofitUtils.getInstance();
        // The reply carries no data to read, so after the error checks, errCode 0 alone triggers
        // setRreleaseSucc.
        getNetWork(RetrofitUtils.orderAgain(order_id), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("发布失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    getView().onPostFail("发布失败");
                    return;
                }

                if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                getView().setRreleaseSucc();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 取消订单
     */
    public void cancleCount(String userId,String order_ID){
        RetrofitUtils.getInstance();
        getNetWork(RetrofitUtils.cancleCount(userId,order_ID), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("订单列表获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if(response == null) {
                    getView().onPostFail("订单列表获取失败");
                    return;
                }

                // Apart from a null reply, every outcome, including errCode 2, goes to the view's
                // cancleCount with the code, message and order id. No reLogin happens here, and
                // the order id comes back so the view knows which order the result belongs to.
                getView().cancleCount(response.errCode,response.msg,order_ID);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
