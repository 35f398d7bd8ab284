/*
 * Submits an invoice request with the user's billing and bank details and reports the outcome to
 * PrintInvoiceView. billSave forwards all eleven arguments unchanged and in the same order to
 * RetrofitUtils.billSave. Its callback then maps the reply to either submitSucc or onPostFail.
 */
package com.mirorix.pigeonpost.ui.mine.presenter;

import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.callback.RetrofitCallBack;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.ui.mine.view.PrintInvoiceView;

import mvp.cn.rx.MvpRxSimplePresenter;

public class PrintInvoicePresenter extends MvpRxSimplePresenter<PrintInvoiceView> {
    /**
     * No argument is checked here: type, money and the contact and bank fields go out exactly as
     * the caller gives them.
     */
    public void billSave(String mUserId,
                         int type,
                         String money,
                         String name,
                         String identityNumber,
                         String phone,
                         String email,
                         String registerAddress,
                         String registerNumber,
                         String bank,
                         String account
                         ) {

        getNetWork(RetrofitUtils.getInstance().billSave(mUserId, type, money, name, identityNumber, phone, email, registerAddress, registerNumber, bank, account), new RetrofitCallBack<BaseResponse>() {
            @Override
            public void onPostFail(Throwable e) {
                getView().onPostFail("提交失败,请检查网络");
                LogUtils.d("接口调用异常：" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse data) {
                if (data == null) {
                    getView().onPostFail("提交失败");
                    return;
                }
                // errCode 2 sends a failure with no text to the view and then calls reLogin. Only
                // errCode 0 reaches submitSucc, and any other code shows the server's msg. Only
                // the code is inspected, so no data payload is needed.
                if (data.errCode == 2) {

                    getView().onPostFail(null);
                    AppManager.getAppManager().reLogin();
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
