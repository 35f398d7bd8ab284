package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.view.PrintInvoiceView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class PrintInvoicePresenter extends MvpRxSimplePresenter<PrintInvoiceView> {
    /**
     * Submits invoice details. All eleven values go to billSave in the order given, and type is
     * the only int.
     */
    public void billSave(String mUserId,
                         int type,
                         String title,
                         String taxNo,
                         String bankName,
                         String bankAccount,
                         String address,
                         String phone,
                         String email,
                         String item,
                         String memo
                         ) {

        getNetWork(RetrofitUtils.getInstance().billSave(mUserId, type, title, taxNo, bankName, bankAccount, address, phone, email, item, memo), new RetrofitCallBack<BaseResponse>() {
            // Transport errors are only logged and the view is not told.
            @Override
            public void onPostFail(Throwable e) {
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse data) {
                // A null response and errCode 2 both return with no view call, so neither
                // submitSucc nor onPostFail runs and no re-login happens here.
                if (data == null) {
                    return;
                }
                if (data.errCode == 2) {

                    return;
                }
                if (data.errCode != 0) {

                    getView().onPostFail(data.msg);
                } else {
                    getView().submitSucc();
                }

            }
        });
    }
}
