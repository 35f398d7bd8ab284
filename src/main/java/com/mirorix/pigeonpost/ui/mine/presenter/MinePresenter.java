/*
 * Fetches the personal-center data for a user id and splits the data object into three arguments
 * for the view: the user entity, the cer value and the cer id. Errors follow the same pattern as
 * the other presenters, with errCode 2 leading to reLogin.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.MineResponse;
import com.mirorix.pigeonpost.ui.mine.view.MineView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class MinePresenter extends MvpRxSimplePresenter<MineView> {
    public void center(String userId) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.center(userId), new RetrofitCallBack<MineResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("个人中心信息获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(MineResponse response) {
                if (response == null) {
                    getView().onPostFail("个人中心信息获取失败");
                    return;
                } else if (response.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                // With errCode 0 but no data object, the view gets no callback of any kind,
                // neither setData nor onPostFail.
                if (response.getData() != null) {
                    getView().setData(response.getData().getUserEntity(), response.getData().getCer(), response.getData().getCerId());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
