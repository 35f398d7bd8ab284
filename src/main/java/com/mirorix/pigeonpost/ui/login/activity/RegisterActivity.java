/*
 * Registration screen: the user enters a phone number, requests a verification code, types a
 * password twice, optionally adds an invite code, and accepts the agreement before RegistPresenter
 * submits everything. onClick validates the fields and calls the presenter; results come back
 * through the RegistView callbacks getCaptchaSucc, registSucc and onPostFail. On success the phone
 * and password are returned as the activity result for the caller. Unlike the reset flow, no
 * record is kept of a successful code request; the existing comments leave checking the code to
 * the server.
 */
package com.mirorix.pigeonpost.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.TimeCountUtil;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.LoadingButton;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.login.LoginActivity;
import com.mirorix.pigeonpost.ui.login.presenter.RegistPresenter;
import com.mirorix.pigeonpost.ui.login.view.RegistView;

public class RegisterActivity extends MvpSimpleActivity<RegistView, RegistPresenter> implements RegistView,
        View.OnClickListener {

    private TitleBarView titlebarView;
    private EditText etPhone;
    private EditText etInviteCode;
    private ImageView ivDelPhonee;
    private EditText etCode;
    private Button btCode;
    private EditText etPwd;
    private EditText etAffirm;
    private LoadingButton btRegister;
    private TextView tvTcp;
    private CheckBox checkbox;
    private ImageView ivShowPwd;
    /**
     * False at start, matching a masked confirmation field; toggled by iv_showPwd.
     */
    private boolean pwdVisible;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        initView();
    }

    @Override
    public RegistPresenter createPresenter() {
        return new RegistPresenter();
    }

    //初始化控件
    public void initView() {

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelPhonee = (ImageView) findViewById(R.id.iv_delPhonee);
        ivDelPhonee.setOnClickListener(this);
        etCode = (EditText) findViewById(R.id.et_code);
        btCode = (Button) findViewById(R.id.bt_code);
        btCode.setOnClickListener(this);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etAffirm = (EditText) findViewById(R.id.et_affirm);
        btRegister = (LoadingButton) findViewById(R.id.bt_register);
        btRegister.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvTcp = (TextView) findViewById(R.id.tv_tcp);
        tvTcp.setOnClickListener(this);
        ivShowPwd = (ImageView) findViewById(R.id.iv_showPwd);
        ivShowPwd.setOnClickListener(this);

        etInviteCode = (EditText) findViewById(R.id.et_inviteCode);

        titlebarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Opens LoginActivity only when AppManager reports none exists, so leaving
                 // registration lands on a login screen without stacking a second one.
                 if(!AppManager.getAppManager().activityExists(LoginActivity.class)){
                     UIManager.turnToAct(RegisterActivity.this, LoginActivity.class);
                 }

                // Runs in both cases, after any new LoginActivity has been started.
                RegisterActivity.this.finish();



            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_code:
                String phone1 = etPhone.getText().toString();
                //   判断值不能为空
                if (TextUtils.isEmpty(phone1)) {

                    showToast("请先输入手机号");
                    return;
                }
                //  判断手机号码输入是否正确
                if (!VerifyCheck.isMobilePhoneVerify(phone1)) {
                    showToast("手机号输入不正确，请重新输入");
                    return;
                }

                // Reached only after both phone checks pass; the countdown starts later in
                // getCaptchaSucc.
                getPresenter().getcaptcha(phone1);

                break;
            case R.id.iv_delPhonee:
                etPhone.setText(null);
                break;
            case R.id.bt_register:
                String phone = etPhone.getText().toString();
                //   判断值不能为空
                if (TextUtils.isEmpty(phone)) {
                    showToast("请先输入手机号");
                    return;
                }
                //  判断手机号码输入是否正确
                if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                    showToast("手机号输入不正确，请重新输入");
                    return;
                }

                // No earlier code request is required on this screen; an empty code is the only
                // client-side check on it.
                String code = etCode.getText().toString();

                //判断值不能为空
                if (TextUtils.isEmpty(code)) {
                    showToast("请先输入验证码");
                    return;
                }

                String pwd = etPwd.getText().toString();
                //   判断值不能为空
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请先输入密码");
                    return;
                }

                String affirm = etAffirm.getText().toString();

                //   判断值不能为空
                if (TextUtils.isEmpty(affirm)) {
                    showToast("请再次输入密码");
                    return;
                }

                //对比密码
                if (!pwd.equals(affirm)) {
                    showToast("两次密码输入不一致，请重新输入");
                    return;
                }

                //如果点击同意，可以进行注册
                if (!checkbox.isChecked()) {
                    showToast("请先阅读并同意《注册协议》");
                    return;
                }

                //获取推荐码，如果没有输入推荐码，则为""
                String inviteCode = etInviteCode.getText().toString();

                // Stays in the loading state until registSucc or onPostFail calls showComplete.
                btRegister.showLoading("注册中...");
                //注册流程，验证码由服务器核对
                getPresenter().register(phone, pwd, code, inviteCode);

                break;

            case R.id.tv_tcp:
                // Opens the agreement screen; the second argument is passed to UIManager as given.
                UIManager.turnToTCPActivity(RegisterActivity.this, 1);
                break;
            case R.id.iv_showPwd:

                // 修改密码显示状态
                if (!pwdVisible) {
                    // Only the confirmation field changes; etPwd stays as the layout sets it.
                    etAffirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAffirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                pwdVisible = !pwdVisible;
                etAffirm.postInvalidate();

                break;
        }

    }


    @Override
    public void getCaptchaSucc(String mobile) {
        // 获取验证码成功
        //启动验证码倒计时
        new TimeCountUtil(btCode).start();

    }

    @Override
    public void registSucc(final String mobile, final String password) {
        //注册成功
        btRegister.showComplete(new LoadingButton.OnCallBack() {
            @Override
            public void callback() {
                Bundle bundle = new Bundle();
                bundle.putString("phone", mobile);
                bundle.putString("pwd", password);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    @Override
    public void onPostFail(String msg) {
        // msg goes to the base class first; the button then leaves loading so the form can be
        // submitted again.
        super.onPostFail(msg);
        btRegister.showComplete();
    }


}
