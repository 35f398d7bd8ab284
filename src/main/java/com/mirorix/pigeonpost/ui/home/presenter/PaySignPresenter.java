/*
 * Collects what a payment screen needs: WeChat and Alipay payment parameters for an order number
 * and amount, whether the user has a payment password, the user's profile, and an order's pay
 * type. Each method sends one request through getNetWork and turns the RetrofitCallBack result
 * into at most one PaySignView call; errCode 2 also triggers reLogin. The two signing methods
 * treat a missing data object as a failure. The other three return without telling the view in
 * that case. The presenter keeps no state between calls.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.AliPayResponse;
import com.mirorix.pigeonpost.ui.home.bean.WechatPayResponse;
import com.mirorix.pigeonpost.ui.home.view.PaySignView;
import com.mirorix.pigeonpost.ui.mine.bean.CheckPwdResponse;
import com.mirorix.pigeonpost.ui.mine.bean.MyInfoResponse;
import com.mirorix.pigeonpost.ui.mine.bean.OrderDetailResponse;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * 支付签名
 */
public class PaySignPresenter extends MvpRxSimplePresenter<PaySignView> {


    /**
     * 微信签名
     */
    public void wxsign(String ordernum, String pMoney) {
        // Fetches the WeChat payment parameters for ordernum and pMoney. errCode 2 leads to
        // reLogin, and other non-zero codes show msg.
        getNetWork(RetrofitUtils.getInstance().orderWxsign(ordernum, pMoney), new RetrofitCallBack<WechatPayResponse>() {
            @Override
            public void onSuccess(WechatPayResponse t) {
                if (t == null) {
                    getView().onPostFail("获取微信签名失败");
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
                // Missing data produces a fixed failure message instead of a silent return. After
                // this check data is non-null, so only its jsParam is read and passed to wxsign.
                if (t.getData() == null) {
                    getView().onPostFail("获取微信签名为空");
                    return;
                }
                getView().wxsign(t.getData().getJsParam());
            }

            @Override
            public void onPostFail(Throwable e) {
                // Network or parsing exceptions are logged with their text. The user sees only a
                // fixed message.
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("获取微信签名失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 支付宝签名
     */
    public void zfbsign(String ordernum, String pMoney) {
        // The Alipay response is checked in the same order as in wxsign: null body, code 2 to
        // reLogin, other codes to msg, and then missing data as a failure.
        getNetWork(RetrofitUtils.getInstance().orderZfbsign(ordernum, pMoney), new RetrofitCallBack<AliPayResponse>() {
            @Override
            public void onSuccess(AliPayResponse t) {
                if (t == null) {
                    getView().onPostFail("获取支付宝签名失败");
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
                if (t.getData() == null) {
                    getView().onPostFail("获取支付宝签名为空");
                    return;
                }
                if (t.getData() != null) {
                    // Only data's zfb value is passed to alisign.
                    getView().alisign(t.getData().getZfb());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("获取支付宝签名失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 检查是否设置支付密码
     */
    public void isPassword(String userId) {
        // Asks whether userId has a payment password set. After the usual checks, only data's
        // check value is passed to setData.
        getNetWork(RetrofitUtils.getInstance().isPassword(userId), new RetrofitCallBack<CheckPwdResponse>() {
            @Override
            public void onSuccess(CheckPwdResponse t) {
                if (t == null) {
                    getView().onPostFail("检查是否设置密码失败");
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
                // If errCode is 0 and data is null, nothing is reported to the view.
                if (t.getData() != null) {
                    getView().setData(t.getData().getCheck());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("检查是否设置密码失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获取个人信息
     */
    public void info(String userId) {
        // Loads the user's profile. After the same null, code 2 and non-zero checks, data's user
        // entity is passed to setMyInfo.
        getNetWork(RetrofitUtils.getInstance().info(userId), new RetrofitCallBack<MyInfoResponse>() {
            @Override
            public void onSuccess(MyInfoResponse t) {
                if (t == null) {
                    getView().onPostFail("用户信息获取失败");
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
                    getView().setMyInfo(t.getData().getUserEntity());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                // The view is told before the exception is logged. Only the fixed message reaches
                // the user.
                getView().onPostFail("用户信息获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 订单详情
     */
    public void orderDetail(String orderId) {
        // Both isPassword and this method report through a view method named setData: one passes
        // the password check value, the other the order's pay type.
        getNetWork(RetrofitUtils.getInstance().orderDetail(orderId), new RetrofitCallBack<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse t) {
                if (t == null) {
                    getView().onPostFail("订单详情获取失败");
                    return;
                }
                // errCode 2: session expired, log in again
                if (t.errCode == 2) {
                    // The view gets null instead of a message text, and only after that does
                    // AppManager.reLogin run.
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (t.errCode != 0) {
                    getView().onPostFail(t.msg);
                    return;
                }
                // Both data and its order entity must be non-null. Only the pay type is passed on,
                // and the rest of the order entity is not read here.
                if (t.getData() != null && t.getData().getOrderEntity() != null) {
                    getView().setData(t.getData().getOrderEntity().getPayType());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                // Network or parsing failures show a fixed message. The exception text is written
                // only to the log.
                getView().onPostFail("订单详情获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
