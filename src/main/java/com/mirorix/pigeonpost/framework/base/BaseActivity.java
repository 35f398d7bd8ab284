/*
 * Every screen built on this class adds itself to the shared AppManager list when created and
 * removes itself when destroyed, so that list follows the live activities. One LoadingDialog per
 * activity is made on first use and then reused, with only its text changed on later calls. It is
 * dismissed in onDestroy before the activity leaves the list.
 */
package com.mirorix.pigeonpost.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;
import com.mirorix.pigeonpost.framework.widget.LoadingDialog;

/**
 * Base of the screens: joins the activity stack of AppManager, and shows toasts and a progress
 * dialog.
 */
public class BaseActivity extends FragmentActivity {

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        // A finishing activity may no longer have a window to show a dialog in, so the call does
        // nothing then.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
