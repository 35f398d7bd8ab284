/*
 * Password-reset screen: the user enters a phone number, requests a verification code, types the
 * new password twice and submits it through ForgetPwdPresenter. onClick validates the input and
 * calls the presenter, which answers through the ForgetPwdView callbacks getCaptchaSucc,
 * updateSucc and onPostFail. mCodeMobile is the one piece of state linking the two steps:
 * submission is refused until a code request has succeeded. On success the phone and new password
 * are handed back as the activity result and the screen closes.
 */
package com.mirorix.pigeonpost.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.utils.TimeCountUtil;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.LoadingButton;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.login.presenter.ForgetPwdPresenter;
import com.mirorix.pigeonpost.ui.login.view.ForgetPwdView;

public class ForgetPwdActivity extends MvpSimpleActivity<ForgetPwdView, ForgetPwdPresenter> implements ForgetPwdView,
        View.OnClickListener {

    private TitleBarView titlebarView;
    private EditText etPhone;
    private ImageView ivDelPhonee;
    private EditText etCode;
    private Button btCode;
    private EditText etPwd;
    private EditText etAffirm;
    /**
     * Set only by getCaptchaSucc and null until a code request succeeds; the submit branch uses it
     * as its gate.
     */
    private String mCodeMobile;//已获取验证码的手机号
    private ImageView ivShowPwd;
    private LoadingButton btAffirm;
    /**
     * False at start, matching a masked confirmation field; flipped on each tap of iv_showPwd.
     */
    private boolean pwdVisible;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_pwd);
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public ForgetPwdPresenter createPresenter() {
        return new ForgetPwdPresenter();
    }

    /**
     * Looks up the views and registers this activity as click listener for the delete, code,
     * show-password and confirm views; the text fields and title bar get no listener here.
     */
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
        ivShowPwd = (ImageView) findViewById(R.id.iv_showPwd);
        ivShowPwd.setOnClickListener(this);
        btAffirm = (LoadingButton) findViewById(R.id.bt_affirm);
        btAffirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showPwd:
                // 修改密码显示状态
                if (!pwdVisible) {
                    // Only the confirmation field is switched; etPwd keeps whatever transformation
                    // the layout gives it.
                    etAffirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAffirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                pwdVisible = !pwdVisible;
                etAffirm.postInvalidate();

                break;
            case R.id.bt_affirm:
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
                // Requires that a code request has succeeded on this screen; mCodeMobile is only
                // tested for emptiness, not compared with the phone now typed.
                if (TextUtils.isEmpty(mCodeMobile)) {
                    showToast("请先获取验证码");
                    return;
                }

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

                // The button leaves this loading state only through showComplete in updateSucc or
                // onPostFail.
                btAffirm.showLoading("提交中...");
                // 提交到服务器 更新密码，验证码由服务器核对
                getPresenter().updatePassword(phone, pwd, code);


                break;
            case R.id.iv_delPhonee:
                // Clears only the phone field; mCodeMobile keeps any earlier value.
                etPhone.setText(null);
                break;
            case R.id.bt_code:

                String phone1 = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone1)) {
                    showToast("请先输入手机号");
                    return;
                }
                if (!VerifyCheck.isMobilePhoneVerify(phone1)) {
                    showToast("手机号输入不正确，请重新输入");
                    return;
                }

                // No loading state is shown here; the countdown starts only once getCaptchaSucc is
                // called back.
                getPresenter().getcaptcha(phone1);
                break;
        }

    }


    @Override
    public void getCaptchaSucc(String mobile) {
        // 获取验证码成功
        mCodeMobile = mobile;

        //启动验证码倒计时
        new TimeCountUtil(btCode).start();
    }

    @Override
    public void updateSucc(final String mobile, final String password) {
        //重新设置密码成功，把手机号和密码作为结果返回

        btAffirm.showComplete(new LoadingButton.OnCallBack() {
            @Override
            public void callback() {
                //执行完成方法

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
        // msg goes to the base class handler first; the button then leaves loading so the user can
        // submit again.
        super.onPostFail(msg);
        btAffirm.showComplete();
    }
}
