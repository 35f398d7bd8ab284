/*
 * Sends user feedback to the server and reports the outcome to FeedbackView.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.view.FeedbackView;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Sends the feedback text with the user id. feedbackSucc fires only for a non-null response with
 * errCode 0. Network errors, null responses and error codes all go to onPostFail, and errCode 2
 * also triggers reLogin.
 */
public class FeedbackPresenter extends MvpRxSimplePresenter<FeedbackView> {
    /**
     * userId and content are passed to retrofitUtils.feedback unchanged, with no length or
     * emptiness check in this method, so an empty content string is sent as it is.
     */
    public void feedback(String userId,String content) {

        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();

        getNetWork(retrofitUtils.feedback(userId,content), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                // Only this fixed text reaches the view; the throwable's text is written to the
                // log through LogUtils.
                getView().onPostFail("意见反馈失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    getView().onPostFail("意见反馈失败");
                    return;
                } else if (response.errCode == 2) {
                    // onPostFail receives null here, so the view's handler has to accept a null
                    // message. reLogin runs after that call.
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                } else if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                getView().feedbackSucc();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
