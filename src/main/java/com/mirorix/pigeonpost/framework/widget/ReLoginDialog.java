package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.view.View;

import com.mirorix.pigeonpost.R;

/**
 * The notice shown on the login screen after the account was signed out elsewhere.
 */
public class ReLoginDialog extends ContentDialog {

    public ReLoginDialog(Activity activity) {
        super(activity, "您的账号已在其他设备登录，请重新登录", "", "我知道了", null);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }
}
