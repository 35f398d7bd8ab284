/*
 * Loads an evaluation record by a single id and hands its data object to the view. Failures follow
 * the shared pattern: a fixed message for a network error or null response, a null message plus
 * reLogin for errCode 2, and the server's msg for any other non-zero code.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateResponse;
import com.mirorix.pigeonpost.ui.mine.view.EvaluateInfoView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class EvaluateInfoPresenter extends MvpRxSimplePresenter<EvaluateInfoView> {
    /**
     * A successful response whose data is null returns without calling the view at all, so the
     * screen gets neither setData nor onPostFail in that case.
     */
    public void achievementUser(String id) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.achievementUser(id), new RetrofitCallBack<EvaluateResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(EvaluateResponse response) {
                if (response == null) {
                    getView().onPostFail("获取失败");
                    return;
                } else if (response.errCode == 2) {
                    // The view receives null here rather than text, and reLogin runs right after
                    // it.
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                if (response.getData() == null) {
                    return;
                }
                if(response.getData()!=null){
                    getView().setData(response.getData());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
