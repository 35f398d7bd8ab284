/*
 * Fetches one user's coupon list and reports the result to a MyCouponView. couponList sends the
 * request through the inherited getNetWork. The anonymous callback turns the reply into one view
 * call: a failure message, a re-login, or setData with the list.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.MyCouponResponse;
import com.mirorix.pigeonpost.ui.mine.view.MyCouponView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Class annotation: 优惠券列表
 */
public class MyCouponPresenter extends MvpRxSimplePresenter<MyCouponView> {
    public void couponList(String userId){
        RetrofitUtils.getInstance();
        // The callback checks in a fixed order: missing response, errCode 2, any other non-zero
        // errCode, then missing data. Only a reply that passes all four reaches setData, so
        // errCode 0 with null data gives the view a failure message rather than an empty list.
        getNetWork(RetrofitUtils.couponList(userId), new RetrofitCallBack<MyCouponResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("获取优惠券失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(MyCouponResponse response) {
                if(response == null) {
                    getView().onPostFail("获取优惠券失败");
                    return;
                }

                // 2: login expired
                if(response.errCode == 2){
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if(response.errCode != 0){
                    getView().onPostFail(response.msg);
                    return;
                }

                if(response.getData() == null) {
                    getView().onPostFail("获取优惠券失败");
                    return;
                }

                getView().setData(response.getData().getList());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
