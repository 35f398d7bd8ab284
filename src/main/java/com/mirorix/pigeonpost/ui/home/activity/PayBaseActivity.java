/*
 * Abstract base for activities that pay through the Alipay SDK or the WeChat open SDK; subclasses
 * supply paySucc and payFail. alipay runs PayTask.payV2 on a new thread and posts the result map
 * to mHandler. mHandler checks the status, and on success posts events 124, 128 and 129 with a
 * toast, then calls the matching subclass hook. sendPayReq parses the server's JSON parameters on
 * a new thread and hands a PayReq to the shared static api. Its outcome is not reported back
 * through this class.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.mirorix.pigeonpost.alipay.PayResult;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import mvp.cn.common.MvpView;
import mvp.cn.rx.MvpRxSimplePresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayBaseActivity<V extends MvpView, P extends MvpRxSimplePresenter<V>> extends MvpSimpleActivity<V, P> {

    /**
     * Tags the Alipay result message so that handleMessage can tell it apart; any other what value
     * falls through to default.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Static, so it is shared by all instances and replaced on each sendPayReq call.
     */
    public static IWXAPI api;//微信支付

    public void alipay( final String zfb ) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask( PayBaseActivity.this );
                // payV2 blocks until the payment flow ends, which is why it runs on its own thread
                // and reports back through mHandler.
                Map<String, String> result = alipay.payV2( zfb, true );
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage( msg );
            }
        };
        // 必须异步调用
        Thread payThread = new Thread( payRunnable );
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult( (Map<String, String>) msg.obj );
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals( resultStatus, "9000" )) {
                        EventBus.getDefault().post( new MessageEvent( 124 ) );
                        EventBus.getDefault().post( new MessageEvent( 128 ) );
                        EventBus.getDefault().post( new MessageEvent( 129 ) );
                        showToast( "支付成功" );

                        paySucc();
                    } else {
                        showToast( "支付失败" );
                        payFail();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     */
    public void sendPayReq( final String jsParam ) {
        api = WXAPIFactory.createWXAPI( this, null );
        api.registerApp( MConstants.APP_ID );
        // Without an installed WeChat client the method returns after a toast, before any request
        // is built.
        if (!api.isWXAppInstalled()) {
            showToast( "请安装微信客户端!" );
            return;
        }
        Runnable payRunnable = new Runnable() {//这里注意要放在子线程
            @Override
            public void run() {
                try {

                    // Every listed key must be present. A missing key or invalid JSON throws
                    // JSONException, which is only logged, so no request is sent and payFail is
                    // not called.
                    JSONObject json = new JSONObject( jsParam );
                    PayReq req = new PayReq();
                    req.appId = json.getString( "appid" );
                    req.nonceStr = json.getString( "noncestr" );
                    req.packageValue = json.getString( "package" );
                    req.partnerId = json.getString( "partnerid" );
                    req.sign = json.getString( "paySign" );
                    req.prepayId = json.getString( "prepayid" );
                    req.timeStamp = json.getString( "timestamp" );
                    req.extData = "app data"; // optional
                    api.sendReq( req );
                    LogUtils.d( "===========222======2222==========" );
                } catch (JSONException e) {
                    LogUtils.d( "===========222================" + e.toString() );
                    e.printStackTrace();
                }
            }
        };
        new Thread( payRunnable ).start();
    }

    public abstract void paySucc();

    public abstract void payFail();
}
