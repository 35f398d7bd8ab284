/*
 * Asks the shared Retrofit service for a price from a weight, distance and park id, and passes the
 * reply to the attached ProductOrdersView. A null reply or a transport failure shows a fixed
 * failure message. errCode 2 sends the view a null message and calls AppManager reLogin. Any other
 * nonzero errCode shows the server's msg. errCode 0 hands the data's price to setPrice.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.PriceResponse;
import com.mirorix.pigeonpost.ui.home.view.ProductOrdersView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class ProductOrdersPresenter extends MvpRxSimplePresenter<ProductOrdersView> {

    public void price(String weight, double distance,String parkId) {
        getNetWork(RetrofitUtils.getInstance().price(weight, distance,parkId,null), new RetrofitCallBack<PriceResponse>() {

            @Override
            public void onSuccess(PriceResponse response) {
                if(response==null){
                    getView().onPostFail("车辆类型获取失败");
                    return;
                }
                // errCode 2: login expired, user must log in again
                if(response.errCode==2){
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }
                if(response.errCode!=0){
                    getView().onPostFail(response.msg);
                    return;
                }
                // With errCode 0 but no data, the view gets no callback at all, so it is told
                // neither a price nor a failure.
                if(response.getData()!=null){
                    getView().setPrice(response.getData().getPrice());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("车辆类型获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
