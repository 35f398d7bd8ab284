/*
 * Bottom-sheet share dialog. The WeChat and Moments buttons each build a text message that carries
 * the stored invite code and send it through the WeChat SDK, which picks the scene by the button
 * tapped. Cancel only closes, and every click ends by dismissing the dialog.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Bottom sheet that shares the app, with the user's invite code, to a WeChat chat or to Moments.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;

    public ShareDialog(Activity activity) {
        super(activity, R.style.dialog_style);
        this.mActivity = activity;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share);
        Window win = getWindow();
        win.setWindowAnimations(R.style.dialog_anim);
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_moments).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons have this listener, so any click other than cancel is a share;
        // the two share buttons are told apart below.
        if (v.getId() != R.id.tv_cancel) {
            String code = SharedPrefHelper.getInstance().getInviteCode();
            WXTextObject textObject = new WXTextObject();
            // The invite code clause is added only when a code is stored; with an empty or null
            // code the message is just the recommendation.
            textObject.text = "推荐你使用飞鸽快送" + (TextUtils.isEmpty(code) ? "" : "，注册时填写邀请码：" + code);
            WXMediaMessage msg = new WXMediaMessage(textObject);
            msg.description = textObject.text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A time-based transaction id tells this request apart from earlier ones.
            req.transaction = "share" + System.currentTimeMillis();
            req.message = msg;
            // The chat button sends to a single conversation; the other, Moments, posts to the
            // timeline.
            req.scene = v.getId() == R.id.tv_wechat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, MConstants.APP_ID);
            // When sendReq returns false, meaning the request was not handed to WeChat, a toast
            // asks the user to install WeChat.
            if (!api.sendReq(req)) {
                ToastUtil.showToast(mActivity, "分享失败，请先安装微信");
            }
        }
        // Closes whether or not the send succeeded.
        dismiss();
    }
}
