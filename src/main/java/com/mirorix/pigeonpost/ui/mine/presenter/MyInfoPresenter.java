/*
 * Loads and edits a user's profile for a MyInfoView: info fetches the profile, uploads sends one
 * image file, and updateinfo saves changed fields. Each method builds a request with RetrofitUtils
 * and passes it to the inherited getNetWork, with a callback that turns the reply into at most one
 * view call. The presenter keeps no fields of its own, so every value a later call needs must be
 * passed in by the caller.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.base.UploadResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.bean.MyInfoResponse;
import com.mirorix.pigeonpost.ui.mine.view.MyInfoView;

import java.util.ArrayList;
import java.util.List;

import mvp.cn.rx.MvpRxSimplePresenter;

/**
 * Class annotation: 个人信息
 */
public class MyInfoPresenter extends MvpRxSimplePresenter<MyInfoView> {
    public void info(String userId){
        RetrofitUtils.getInstance();
        getNetWork(RetrofitUtils.info(userId), new RetrofitCallBack<MyInfoResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("用户信息获取失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(MyInfoResponse response) {
                if(response == null) {
                    getView().onPostFail("用户信息获取失败");
                    return;
                }

                // errCode 2 first gives the view onPostFail with a null message instead of text,
                // and then reLogin runs. The return keeps the later errCode and data checks from
                // also firing.
                if(response.errCode == 2){
                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if(response.errCode != 0){
                    getView().onPostFail(response.msg);
                    return;
                }

                // Unlike MyCouponPresenter, a successful reply with no data makes no view call at
                // all, so the view gets neither data nor an error.
                if(response.getData() != null)
                    getView().setData(response.getData().getUserEntity());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateinfo(String userId,String avatar,String nickname,String sex,String birthday,
                           String phone,String address,String cityId,String cityName,String areaId,String areaName){

        RetrofitUtils.getInstance();
        // cityName and areaName are not sent in the request. They are only handed back to
        // updateSucc with the other arguments, so the view receives the values it submitted rather
        // than values read from the server.
        getNetWork(RetrofitUtils.updateinfo(userId,avatar,nickname,sex,birthday,phone,address,cityId,areaId), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("用户信息修改失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if(response == null) {
                    getView().onPostFail("用户信息修改失败");
                    return;
                }

                // Here errCode 2 only starts reLogin; unlike info, the view receives no onPostFail
                // call first.
                if(response.errCode == 2){
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if(response.errCode != 0){
                    getView().onPostFail(response.msg);
                    return;
                }

                getView().updateSucc(avatar,nickname,sex,birthday,phone,address,cityId,cityName,areaId,areaName);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 图片上传
     */
    public void uploads(String path) {
        // The single path is wrapped in a one-element list because RetrofitUtils.uploads takes a
        // list of paths.
        List<String> paths = new ArrayList<>();
        paths.add(path);
        RetrofitUtils.getInstance();
        getNetWork(RetrofitUtils.uploads(paths), new RetrofitCallBack<UploadResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("图片上传失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onSuccess(UploadResponse response) {
                if (response == null) {
                    getView().onPostFail("图片上传失败");
                    return;
                }

                if(response.errCode == 2){
                    AppManager.getAppManager().reLogin();
                    return;
                }

                if (response.errCode != 0) {
                    getView().onPostFail(response.msg);
                    return;
                }

                // uploadsSucc runs only when both the data and its urls are non-null; otherwise a
                // successful reply produces no view call.
                if(response.getData() != null && response.getData().getUrls() != null)
                    getView().uploadsSucc(response.getData().getUrls());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
