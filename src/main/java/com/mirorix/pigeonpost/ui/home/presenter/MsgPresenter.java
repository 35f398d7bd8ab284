/*
 * Requests one page of a user's message list and passes that list to a MsgView. A null body,
 * errCode 2 (which calls reLogin), other non-zero codes and network errors are all reported
 * through onPostFail.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.MsgResponse;
import com.mirorix.pigeonpost.ui.home.view.MsgView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * 消息列表
 */
public class MsgPresenter extends MvpRxSimplePresenter<MsgView> {


    /**
     * 消息列表
     */
    public void msgList(String userId, int page) {
        // userId and page are forwarded unchanged. The presenter keeps no paging state, so the
        // caller must track which page to request next.
        getNetWork(RetrofitUtils.getInstance().msgList(userId, page), new RetrofitCallBack<MsgResponse>() {
            @Override
            public void onSuccess(MsgResponse t) {
                if (t == null) {
                    getView().onPostFail("消息列表获取失败");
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
                // The list itself is also null-checked, so setData only ever receives a non-null
                // list. A non-null but empty page still reaches the view.
                if (t.getData() != null && t.getData().getList() != null) {
                    getView().setData(t.getData().getList());
                }
            }

            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("消息列表获取失败,请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
