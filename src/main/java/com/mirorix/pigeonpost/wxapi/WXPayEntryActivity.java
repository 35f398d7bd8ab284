/*
 * Receives WeChat Pay results. The SDK hands the response over through the intent, and onResp
 * turns its error code into a toast and an EventBus MessageEvent before the activity finishes.
 * Code 0 posts 121, and codes -1 and -2 both post 123; any other code posts nothing.
 */
package com.mirorix.pigeonpost.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is built once in onCreate and reused by onNewIntent, which relies on onCreate
        // having run first.
        api = WXAPIFactory.createWXAPI(this, MConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in line with the response now being handled
        // when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only payment responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("======errCode======" + baseResp.errCode);

        // event 121: payment succeeded, 123: payment failed or cancelled
        if (baseResp.errCode == 0) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new MessageEvent<>(121));
        } else if (baseResp.errCode == -1) {
            LogUtils.d("============" + baseResp.errStr);
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new MessageEvent<>(123));
        } else if (baseResp.errCode == -2) {
            Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new MessageEvent<>(123));
        }

        // finish runs for every error code, including unhandled ones, so the activity closes after
        // any response.
        finish();
    }
}
