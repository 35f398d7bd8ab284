/*
 * Launch screen that first checks the app's base permissions and, once they pass, waits
 * MConstants.DELAYED_TIME before routing the user. PermissionsUtils drives the check: onStart
 * starts it with this activity and permissionsResult, and onRequestPermissionsResult forwards the
 * system's answer back so it can call passPermissons or forbitPermissons. Routing goes to the
 * guide on first launch, to the main screen if a login password is stored, and otherwise to login;
 * each branch finishes the splash.
 */
package com.mirorix.pigeonpost.ui.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.PermissionsUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.PermissionsDialog;
import com.mirorix.pigeonpost.ui.home.MainActivity;
import com.mirorix.pigeonpost.ui.login.LoginActivity;

//启动页
public class SplashActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout extend over the whole screen, including areas normally kept for system
        // bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to this screen repeats the
        // check; 1000 is the request code handed to PermissionsUtils.
        PermissionsUtils.getInstance().checkBasePermissions(this, 1000, permissionsResult);
    }

    /**
     * Created with the activity instance, so it exists before onStart first uses it.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons(int requestCode) {

            // new Handler() binds to the calling thread's looper, so run executes on that thread
            // after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SharedPrefHelper.getInstance().getIsFirst()) {
                        // 是第一次进入应用，走引导页
                        SharedPrefHelper.getInstance().setIsFirst(false);
                        UIManager.turnToAct(SplashActivity.this, GuideActivity.class);
                        finish();
                    } else {
                        // 如果已经进来过应用  判断是否是登录状态
                        //如果存储了密码，直接进入主页面
                        if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getLoginPwd())) {
                            // 直接进入 主页面
                            UIManager.turnToAct(SplashActivity.this, MainActivity.class);
                            finish();
                        } else {
                            // 直接进入登录页面
                            UIManager.turnToAct(SplashActivity.this, LoginActivity.class);
                            finish();
                        }
                    }
                }
            }, MConstants.DELAYED_TIME);

        }

        @Override
        public void forbitPermissons(String msg) {

            // Cancelling the dialog finishes the splash, so the app goes no further without the
            // permissions.
            new PermissionsDialog(SplashActivity.this, msg, new PermissionsDialog.MyCallBack() {
                @Override
                public void onCancel() {
                    finish();
                }
            }).show();

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer so PermissionsUtils can resolve the pending check and call
        // permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
