/*
 * Drives the identity-certification screen through three independent server calls: uploads sends
 * the front and back card images, save submits the certification form, and authDetail reads back
 * an existing certification. Each passes its Retrofit call and a callback to getNetWork and
 * reports to AuthView. All three treat errCode 0 as success, errCode 2 as an expired session and
 * any other code as a failure carrying the server's msg. The class keeps no state between calls,
 * so the image values given to save come from the caller, not from an earlier uploads result.
 */
package com.mirorix.pigeonpost.ui.home.presenter;

import android.text.TextUtils;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.base.UploadResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.home.bean.AuthDetailsResponse;
import com.mirorix.pigeonpost.ui.home.view.AuthView;

import java.util.ArrayList;
import java.util.List;

import mvp.cn.rx.MvpRxSimplePresenter;

public class AuthPresenter extends MvpRxSimplePresenter<AuthView> {
    public AuthPresenter() {

    }

    public void save(String userId, String cerId, String cityId, String areaId, String address, String username, String cardno, String frontImage, String behindImage) {
        // The nine arguments go to RetrofitUtils.save in the same order. Nothing is checked or
        // trimmed here, so empty strings are sent as they are.
        getNetWork(RetrofitUtils.getInstance().save(userId, cerId, cityId, areaId, address, username, cardno, frontImage, behindImage), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("认证失败,请检查网络");
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    getView().onPostFail("认证失败");
                    return;
                }
                // errCode 2: session expired, log in again
                if (baseResponse.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (baseResponse.errCode != 0) {
                    getView().onPostFail(baseResponse.msg);
                    return;
                }

                getView().authSucc();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void authDetail(String userId) {
        getNetWork(RetrofitUtils.getInstance().authDetail(userId), new RetrofitCallBack<AuthDetailsResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("认证详情获取失败,请检查网络");
            }

            @Override
            public void onSuccess(AuthDetailsResponse authResponse) {
                if (authResponse == null) {
                    getView().onPostFail("认证详情获取失败");
                    return;
                }
                // errCode 2: session expired, log in again
                if (authResponse.errCode == 2) {
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (authResponse.errCode != 0) {
                    getView().onPostFail(authResponse.msg);
                    return;
                }

                // Only data is checked; getCertification() is passed on without a check, and when
                // data is missing the view receives no callback at all.
                if (authResponse.getData() != null)
                    getView().authDetail(authResponse.getData().getCertification());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void uploads(final String front, final String back) {
        // Empty or null paths are skipped, so the list holds zero, one or two entries, front
        // first; for front "a.jpg" and back "" it is just ["a.jpg"].
        List<String> files = new ArrayList<>();
        if (!TextUtils.isEmpty(front))
            files.add(front);
        if (!TextUtils.isEmpty(back))
            files.add(back);

        getNetWork(RetrofitUtils.getInstance().uploads(files), new RetrofitCallBack<UploadResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
                getView().onPostFail("图片上传失败,请检查网络");
            }

            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                // Unlike the other callbacks, a null reply or errCode 2 here sends nothing to the
                // view; errCode 2 only triggers reLogin.
                if (uploadResponse == null) {
                    return;
                }
                // errCode 2: session expired, log in again
                if (uploadResponse.errCode == 2) {
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (uploadResponse.errCode != 0) {
                    getView().onPostFail(uploadResponse.msg);
                    return;
                }

                if (uploadResponse.getData() != null && uploadResponse.getData().getUrls() != null)
                    getView().uploadsSucc(front, back, uploadResponse.getData().getUrls());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
