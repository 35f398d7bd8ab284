/*
 * Handles a wallet top-up. saveRecharge creates a recharge order and returns its order number and
 * amount to RechargeView through submitSucc. wxsign and zfbsign each take an order number, like
 * the one submitSucc delivers, and fetch WeChat or Alipay payment parameters, which reach the
 * view's wxsign or alisign. Each request goes through RetrofitUtils and the inherited getNetWork.
 * Each success handler checks for a null body, then errCode 2, then other nonzero codes, then null
 * data, in that order. Most response failures go to onPayFail, but some paths use onPostFail.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.AliPayResponse;
import com.mirorix.pigeonpost.ui.home.bean.WechatPayResponse;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeResponse;
import com.mirorix.pigeonpost.ui.mine.view.RechargeView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class RechargePresenter extends MvpRxSimplePresenter<RechargeView> {

    /**
     * money is sent as a double exactly as given, with no rounding or range check done here.
     */
    public void saveRecharge(String mUserId, double money) {

        getNetWork(RetrofitUtils.getInstance().saveRecharge(mUserId, money), new RetrofitCallBack<RechargeResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                // A transport failure here goes to onPostFail, while the response-level failures
                // of this method go to onPayFail, so the view sees them on different callbacks.
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("提交失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(RechargeResponse data) {
                if (data == null) {
                    getView().onPayFail("提交失败");
                    return;
                }
                // errCode 2 sends onPayFail(null) and then calls reLogin. Any other nonzero code
                // shows the server's msg, and only errCode 0 with non-null data reaches
                // submitSucc, which gets the order number and money.
                if (data.errCode == 2) {

                    getView().onPayFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (data.errCode != 0) {

                    getView().onPayFail(data.msg);
                } else {
                    if (data.getData() == null) {
                        getView().onPayFail("订单信息为空");
                        return;
                    }
                    getView().submitSucc(data.getData().getOrderNum(), data.getData().getMoney());
                }

            }
        });
    }

    public void wxsign(String mUserId, String orderNum) {

        getNetWork(RetrofitUtils.getInstance().walletWxsign(mUserId, orderNum), new RetrofitCallBack<WechatPayResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPayFail("获取微信签名失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(WechatPayResponse data) {
                if (data == null) {
                    getView().onPayFail("获取微信签名失败");
                    return;
                }
                if (data.errCode == 2) {

                    getView().onPayFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (data.errCode != 0) {

                    getView().onPayFail(data.msg);
                } else {
                    if (data.getData() == null) {
                        getView().onPayFail("获取微信签名为空");
                        return;
                    }
                    // Only getJsParam from the signing data is forwarded to the view.
                    getView().wxsign(data.getData().getJsParam());
                }

            }
        });
    }

    public void zfbsign(String mUserId, String orderNum) {

        getNetWork(RetrofitUtils.getInstance().walletZfbsign(mUserId, orderNum), new RetrofitCallBack<AliPayResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPayFail("获取支付宝签名失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AliPayResponse data) {
                if (data == null) {
                    getView().onPayFail("获取支付宝签名失败");
                    return;
                }
                // Before reLogin, this errCode 2 path notifies the view through onPostFail, while
                // the errCode 2 paths of the other two methods here use onPayFail.
                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if (data.errCode != 0) {

                    getView().onPayFail(data.msg);
                } else {
                    if (data.getData() == null) {
                        getView().onPayFail("获取支付宝签名为空");
                        return;
                    }
                    if (data.getData() != null) {
                        getView().alisign(data.getData().getZfb());
                    }

                }

            }
        });
    }
}
