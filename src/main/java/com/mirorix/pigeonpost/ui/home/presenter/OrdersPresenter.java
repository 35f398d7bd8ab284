/*
 * Drives order placement for an OrdersView: it loads the parkList entries, asks the server for a
 * price, and submits the order itself. Each method sends one request through getNetWork and turns
 * the RetrofitCallBack result into a view call. All three handle a null body, errCode 2
 * (onPostFail with null, then reLogin) and other non-zero codes in the same way. price hands its
 * isSubmit argument back to setPrice next to the server's price. receive is the only method here
 * that reports an empty success payload as a failure.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.OrdersResponse;
import com.mirorix.pigeonpost.ui.home.bean.ParkListResponse;
import com.mirorix.pigeonpost.ui.home.bean.PriceResponse;
import com.mirorix.pigeonpost.ui.home.view.OrdersView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * 下单
 */
public class OrdersPresenter extends MvpRxSimplePresenter<OrdersView> {

    /**
     * 下单
     */
    public void receive(String userId,
                        String orderType,
                        String receiveId,
                        String receiveName,
                        String receivePhone,
                        String raddressTitle,
                        String raddressDetail,
                        String building,
                        double rlon,
                        double rlat,
                        String sendId,
                        String sendName,
                        String sendPhone,
                        String saddressTitle,
                        String saddressDetail,
                        String sbuilding,
                        double slon,
                        double slat,
                        double distance,
                        String deliverList,
                        String weight,
                        String partTimeType,
                        String partTime,
                        String parkId,
                        String myCoupon,
                        double trip,
                        String remark,
                        double courseMoney,
                        double money,
                        String descList,
                        String priceList) {
        // All 31 arguments are forwarded to RetrofitUtils.receive in their declared order. Many
        // neighbouring parameters share a type, such as rlon and rlat or slon and slat. If two of
        // them were swapped, the code would still compile and would send the wrong values.
        getNetWork(RetrofitUtils.getInstance().receive(userId, orderType, receiveId, receiveName, receivePhone, raddressTitle, raddressDetail, building, rlon,
                rlat, sendId, sendName, sendPhone, saddressTitle, saddressDetail, sbuilding, slon, slat, distance, deliverList, weight, partTimeType, partTime,
                parkId, myCoupon, trip, remark, courseMoney, money, descList, priceList), new RetrofitCallBack<OrdersResponse>() {
            @Override
            public void onSuccess(OrdersResponse t) {
                if (t == null) {
                    getView().onPostFail("下单失败");
                    return;
                }
                // Code 2 is tested before the generic non-zero case, so it goes to reLogin instead
                // of displaying msg.
                if (t.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (t.errCode != 0) {
                    getView().onPostFail(t.msg);
                    return;
                }
                // submitSucc needs the order number, money and order id together, all read from
                // data's order. If data or the order is null, the view gets a fixed failure
                // message. parkList and price instead return silently in that case.
                if (t.getData() != null && t.getData().getOrder() != null) {
                    getView().submitSucc(t.getData().getOrder().getOrderNum(), t.getData().getOrder().getMoney(), t.getData().getOrder().getOrderId());
                } else {
                    getView().onPostFail("获取订单信息为空");
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                // The exception text goes only to the log. The view sees a fixed network-failure
                // message.
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("下单失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 车辆类型
     */
    public void parkList() {
        // Same request and checks as the home screen's parkList, but the list is delivered to this
        // view's setParkList. A null data object calls nothing.
        getNetWork(RetrofitUtils.getInstance().parkList(), new RetrofitCallBack<ParkListResponse>() {
            @Override
            public void onSuccess(ParkListResponse t) {
                if (t == null) {
                    getView().onPostFail("车辆类型获取失败");
                    return;
                }
                if (t.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (t.errCode != 0) {
                    getView().onPostFail(t.msg);
                    return;
                }
                if (t.getData() != null) {
                    getView().setParkList(t.getData().getList());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                // Here the view is told before the exception is logged. Either way, the user never
                // sees the exception text.
                getView().onPostFail("车辆类型获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 金额
     */
    public void price(String weight, double distance, String parkId, String couponId, int isSubmit) {
        // isSubmit is not sent to the server; it is only handed back to setPrice along with the price.
        getNetWork(RetrofitUtils.getInstance().price(weight, distance, parkId, couponId), new RetrofitCallBack<PriceResponse>() {
            // Runs the same null, code 2 and non-zero checks as the other callbacks before any
            // price is read.
            @Override
            public void onSuccess(PriceResponse t) {
                if (t == null) {
                    getView().onPostFail("获取金额失败");
                    return;
                }
                if (t.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (t.errCode != 0) {
                    getView().onPostFail(t.msg);
                    return;
                }
                // Only data's price is read. If errCode is 0 and data is null, neither setPrice
                // nor onPostFail is called.
                if (t.getData() != null) {
                    getView().setPrice(t.getData().getPrice(), isSubmit);
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("获取金额失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            // Nothing happens on completion; the view hears only from onSuccess or onPostFail.
            @Override
            public void onComplete() {

            }
        });
    }

}
