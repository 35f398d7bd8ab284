/*
 * Backs an order list screen with an OrderListView: myOrders loads one page of a user's orders of
 * a given type, and cancleCount cancels one order. Both send a RetrofitUtils request through the
 * inherited getNetWork. myOrders filters the reply through the null, errCode 2 and non-zero checks
 * before calling setData, while cancleCount hands the raw result to the view.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.OrderListResponse;
import com.mirorix.pigeonpost.ui.mine.view.OrderListView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Class annotation: 我的订单列表
 */
public class OrderListPresenter extends MvpRxSimplePresenter<OrderListView> {
    public void myOrders(String userId,String type,int page){
        RetrofitUtils.getInstance();
        // type and page go into the request unchanged. The presenter keeps no page counter, so the
        // caller must track which page it asked for and whether setData should add to the list or
        // replace it.
        getNetWork(RetrofitUtils.myOrders(userId,type,page), new RetrofitCallBack<OrderListResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("订单列表获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(OrderListResponse response) {
                if(response == null) {
                    getView().onPostFail("订单列表获取失败");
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
                    getView().setData(response.getData().getList());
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
                getView().onPostFail("获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if(response == null) {
                    getView().onPostFail("获取失败");
                    return;
                }

                // As in OrderDetailPresenter, every non-null reply reaches the view with errCode,
                // msg and the order id, so errCode 2 here does not start reLogin.
                getView().cancleCount(response.errCode,response.msg,order_ID);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
