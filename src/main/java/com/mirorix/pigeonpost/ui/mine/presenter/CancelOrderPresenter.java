/*
 * Backs the order-cancel screen: reason fetches the list of cancel reasons and saveReason sends
 * the reason chosen for an order. Both handle responses the same way. A network error or a null
 * response gives a fixed message to onPostFail. errCode 2 sends null to onPostFail and then calls
 * reLogin. Any other non-zero errCode passes the server's msg, and only errCode 0 reaches the
 * success callback.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.CancelReasonResponse;
import com.mirorix.pigeonpost.ui.mine.view.CancelOrderView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class CancelOrderPresenter extends MvpRxSimplePresenter<CancelOrderView> {
    /**
     * Hands response.getData().getList() to setData. A successful response with no data object is
     * reported through onPostFail with its own message instead, so setData is never reached
     * without a data object.
     */
    public void reason(String userId) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.reason(userId), new RetrofitCallBack<CancelReasonResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                // The view gets only this fixed text, while the throwable's text goes to the log.
                getView().onPostFail("原因列表取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(CancelReasonResponse response) {
                // errCode 2 is tested before the general non-zero case, so a session problem
                // triggers reLogin instead of showing the server message.
                if (response == null) {
                    getView().onPostFail("原因列表获取失败");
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
                    getView().onPostFail("原因列表为空");
                    return;
                }

                if(response.getData()!=null){
                    getView().setData(response.getData().getList());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the reason text and its id together with the user and order ids. Success is signalled
     * by submitSucc, which carries no payload.
     */
    public void saveReason(String userId,String orderId,String reason,String reasonId) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.saveReason(userId,orderId,reason,reasonId), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("提交失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    getView().onPostFail("提交失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }
                getView().submitSucc();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
