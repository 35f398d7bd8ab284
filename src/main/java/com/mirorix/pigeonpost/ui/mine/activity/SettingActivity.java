/*
 * Settings menu linking to the FAQ, feedback, password and about screens, and performing logout.
 * Logout empties the stored login password, token and user id and resets the push alias. It then
 * calls AppManager.finishOtherActivity with this class, opens the login screen and finishes
 * itself.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.login.LoginActivity;
import com.mirorix.pigeonpost.ui.login.activity.ForgetPwdActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebarView;
    private RelativeLayout llQuestion;
    private RelativeLayout llFeekback;
    private RelativeLayout llAboutUs;
    private Button btLogout;
    private RelativeLayout llPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        titlebarView = findViewById(R.id.titlebar_view);
        llQuestion = findViewById(R.id.ll_question);
        llQuestion.setOnClickListener(this);
        llFeekback = findViewById(R.id.ll_feekback);
        llFeekback.setOnClickListener(this);
        llAboutUs = findViewById(R.id.ll_aboutUs);
        llAboutUs.setOnClickListener(this);
        btLogout = findViewById(R.id.bt_logout);
        btLogout.setOnClickListener(this);
        llPwd = findViewById(R.id.ll_pwd);
        llPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_question:
                UIManager.turnToAct(this, FAQActivity.class);
                break;
            case R.id.ll_feekback:
                UIManager.turnToAct(this, FeedbackActtivity.class);
                break;
            // The password row opens ForgetPwdActivity from the login package.
            case R.id.ll_pwd:
                UIManager.turnToAct(this, ForgetPwdActivity.class);
                break;
            case R.id.ll_aboutUs:
                UIManager.turnToAct(this, AboutUsActivity.class);
                break;
            case R.id.bt_logout:
                // Stored credentials are emptied before any navigation, so screens opened
                // afterwards find no user id or token. The JPush alias is set to an empty string
                // so this device no longer carries the user's alias.
                SharedPrefHelper.getInstance().savaLoginPwd("");
                SharedPrefHelper.getInstance().setToken("");
                SharedPrefHelper.getInstance().setUserId("");
                JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
                // Other activities are finished first, then LoginActivity is started and this
                // activity finishes, so the login screen is where the user continues.
                AppManager.getAppManager().finishOtherActivity(SettingActivity.class);
                UIManager.turnToAct(this, LoginActivity.class);
                finish();
                break;
        }
    }
}
