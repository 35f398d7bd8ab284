/*
 * Login screen that reads a phone and password, checks them locally, then asks LoginPresenter to
 * log in while the LoadingButton shows loading. The presenter answers through loginSucc or
 * onPostFail. loginSucc saves the account, invite code, user id and token in SharedPrefHelper, and
 * the password only when the remember box is checked, then opens MainActivity. onPostFail stops
 * the loading and shows any message. An intent extra key_type of 1 marks a forced re-login:
 * AppManager finishes the other activities and a ReLoginDialog is shown. The register and
 * forgot-password screens start with request code 1000 and can hand back a phone and password to
 * prefill the fields.
 */
package com.mirorix.pigeonpost.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.LoadingButton;
import com.mirorix.pigeonpost.framework.widget.ReLoginDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.MainActivity;
import com.mirorix.pigeonpost.ui.login.activity.ForgetPwdActivity;
import com.mirorix.pigeonpost.ui.login.activity.RegisterActivity;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;
import com.mirorix.pigeonpost.ui.login.presenter.LoginPresenter;
import com.mirorix.pigeonpost.ui.login.view.LoginView;

public class LoginActivity extends MvpSimpleActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    private TitleBarView titlebarView;
    private EditText etUname;
    private ImageView ivDelUname;
    private EditText etPwd;
    private ImageView ivDelPwd;
    private TextView tvFindPsw;
    private CheckBox checkbox;
    private LinearLayout llRemember;
    private LoadingButton btLogin;
    /**
     * Set from the key_type extra in initView and stays 0 when the intent has no extras; only the
     * value 1 triggers the re-login handling.
     */
    public int type;
    /**
     * These two fields are filled only from a result for request 1000; onClick reads the input
     * fields into its own locals with the same names.
     */
    private String pwd;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }


    /**
     * Must run after setContentView because it looks up the views. Besides wiring the listeners,
     * it prefills the last saved account and resets the re-login flag in SharedPrefHelper.
     */
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("key_type");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        etUname = (EditText) findViewById(R.id.et_uname);
        ivDelUname = (ImageView) findViewById(R.id.iv_delUname);
        ivDelUname.setOnClickListener(this);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ivDelPwd = (ImageView) findViewById(R.id.iv_delPwd);
        ivDelPwd.setOnClickListener(this);
        tvFindPsw = (TextView) findViewById(R.id.tv_findPsw);
        tvFindPsw.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        llRemember = (LinearLayout) findViewById(R.id.ll_remember);
        llRemember.setOnClickListener(this);
        btLogin = (LoadingButton) findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);
        titlebarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration returns through onActivityResult with request code 1000, where the
                // returned phone and password can fill the fields.
                UIManager.turnToActForresult(LoginActivity.this, RegisterActivity.class, 1000);
            }
        });
        titlebarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.turnToAct(LoginActivity.this, MainActivity.class);
            }
        });
        if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getLoginAccount())) {
            etUname.setText(SharedPrefHelper.getInstance().getLoginAccount());
        }
        //把重新登录状态恢复为false
        SharedPrefHelper.getInstance().setReLogin(false);

        //重新登录处理
        if (type == 1) {
            // The other activities tracked by AppManager are finished first, so the dialog is
            // shown over this screen alone.
            AppManager.getAppManager().finishOtherActivity(this);
            ReLoginDialog dialog = new ReLoginDialog(this);
            dialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // Checks run in this order: empty phone, phone format via VerifyCheck, then empty
                // password. The first failure shows a toast and returns before the button starts
                // loading, so no request is sent.
                String phone = etUname.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请先输入手机号");
                    return;
                }
                if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                    showToast("手机号输入不正确");
                    return;
                }
                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请先输入密码");
                    return;
                }
                // The loading state started here ends in loginSucc or onPostFail, whichever the
                // presenter calls.
                btLogin.showLoading("登录中...");
                getPresenter().login(phone, pwd);
                break;
            case R.id.iv_delPwd:
                etPwd.setText(null);
                break;
            case R.id.iv_delUname:
                etUname.setText(null);
                break;
            // The whole row toggles the checkbox, and its state later decides in loginSucc whether
            // the password is stored.
            case R.id.ll_remember:
                if (checkbox.isChecked()) {
                    checkbox.setChecked(false);
                } else {
                    checkbox.setChecked(true);
                }
                break;
            case R.id.tv_findPsw:
                UIManager.turnToActForresult(this, ForgetPwdActivity.class, 1000);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then MainActivity is started, so leaving login with
        // the back key lands on the main screen.
        super.onBackPressed();
        UIManager.turnToAct(this, MainActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Register and forgot-password both use request code 1000, so either result can prefill
        // the fields. resultCode is not checked, and a missing or empty value leaves that field's
        // current text.
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                phone = bundle.getString("phone");
                pwd = bundle.getString("pwd");
                if (!TextUtils.isEmpty(phone)) {
                    etUname.setText(phone);
                }
                if (!TextUtils.isEmpty(pwd)) {
                    etPwd.setText(pwd);
                }
            }
        }
    }

    /**
     * Saving and navigation run inside the button's completion callback, after it leaves the
     * loading state. With a null bean only an empty invite code is saved and the screen stays
     * open. Otherwise an unchecked box overwrites any saved password with an empty string.
     */
    @Override
    public void loginSucc(final String mobile, final String password, UserBean bean, String token) {
        btLogin.showComplete(new LoadingButton.OnCallBack() {
            @Override
            public void callback() {
                if(bean!=null){
                    SharedPrefHelper.getInstance().savaInviteCode(bean.getVcode()) ;
                    SharedPrefHelper.getInstance().savaLoginAccount(mobile);
                    if (checkbox.isChecked()) {
                        SharedPrefHelper.getInstance().savaLoginPwd(password);
                    } else {
                        SharedPrefHelper.getInstance().savaLoginPwd("");
                    }
                    SharedPrefHelper.getInstance().setUserId(bean.getUserId()) ;
                    SharedPrefHelper.getInstance().setToken(token);
                    LogUtils.d("token","请求token成功");
                    UIManager.turnToAct(LoginActivity.this, MainActivity.class);
                    finish();

                }else{
                    SharedPrefHelper.getInstance().savaInviteCode("") ;
                }

            }
        });

    }

    /**
     * Always ends the button's loading state; a null or empty message shows no toast.
     */
    @Override
    public void onPostFail(String msg) {
        btLogin.showComplete();
        if(!TextUtils.isEmpty(msg)){
            Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
        }
    }
}
