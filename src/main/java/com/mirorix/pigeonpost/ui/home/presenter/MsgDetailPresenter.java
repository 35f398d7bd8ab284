/*
 * Fetches one message by messageId and gives its message object to a MsgDetailView. A null body,
 * errCode 2, other non-zero codes and network errors are each turned into an onPostFail call, and
 * errCode 2 also triggers reLogin.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.MsgDetailResponse;
import com.mirorix.pigeonpost.ui.home.view.MsgDetailView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * 消息详情
 */
public class MsgDetailPresenter extends MvpRxSimplePresenter<MsgDetailView> {


    /**
     * 消息详情
     */
    public void msgDetail(String messageId) {
        // For errCode 2, the view is sent null and then AppManager.reLogin is called. A zero
        // errCode with null data ends without any call to the view.
        getNetWork(RetrofitUtils.getInstance().msgDetail(messageId), new RetrofitCallBack<MsgDetailResponse>() {
            @Override
            public void onSuccess(MsgDetailResponse t) {
                if (t == null) {
                    getView().onPostFail("消息详情获取失败");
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
                    getView().setData(t.getData().getMessage());
                }
            }

            // Network or parsing errors land here. The exception text goes to the log only, and
            // the view sees a fixed message.
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("消息详情获取失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
