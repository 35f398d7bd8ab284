/*
 * Confirms the logged-in phone number by SMS code before the payment password is set or changed.
 * The number is pre-filled from SharedPrefHelper. The code button runs a one-minute countdown and
 * asks the presenter to send a code, and setData stores the number the presenter reports back.
 * doNext requires that stored number and a typed code, then passes the type and code to
 * SetPayPwdActivity. The key_type extra picks the title, and any value other than 1, 2 or 3 closes
 * the screen.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.mine.presenter.AuthenticationPresenter;
import com.mirorix.pigeonpost.ui.mine.view.AuthenticationView;

/**
 * 功能描述：验证手机号后设置支付密码
 */
public class AuthenticationActivity extends MvpSimpleActivity<AuthenticationView, AuthenticationPresenter> implements AuthenticationView, View.OnClickListener {

    private TitleBarView titlebarView;
    private TextView etPhone;
    private EditText etCode;
    private Button btSave,btCode;
    private String mCodeMobile,mobile;//mCodeMobile 已获取验证码的手机号
    private TimeCount tc;
    private int type;//type 1 设置密码 2、3 修改密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellet_update_paypwd);
        initView();
    }

    @Override
    public AuthenticationPresenter createPresenter() {
        return new AuthenticationPresenter();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when key_type is absent, which falls through to the finish branch
            // below.
            type = bundle.getInt("key_type");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);

        etPhone = (TextView) findViewById(R.id.et_phone);

        btCode = (Button) findViewById(R.id.bt_code);
        btCode.setOnClickListener(this);

        etCode = (EditText) findViewById(R.id.et_code);

        btSave = (Button) findViewById(R.id.bt_save);
        btSave.setOnClickListener(this);

        if (type == 1) {
            titlebarView.setTitleName("设置支付密码");
        }else if (type == 2) {
            titlebarView.setTitleName("修改支付密码");
        }else if (type == 3) {
            titlebarView.setTitleName("修改支付密码");
        }else{
            finish();
        }

        // 60000 ms in total with 1000 ms ticks gives a one-minute lockout of the code button.
        tc = new TimeCount(60000, 1000);
        etPhone.setText(SharedPrefHelper.getInstance().getLoginAccount());
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.bt_code:
                mobile = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
                    showToast("请输入手机号格式不正确");
                    return;
                }
                // The countdown starts and the button is disabled before the request goes out.
                // Repeat taps therefore cannot ask for another code until onFinish makes the
                // button clickable again.
                tc.start();
                btCode.setClickable(false);
                getPresenter().captcha(mobile);
                break;
            case R.id.bt_save:
                doNext();
                break;
                default:
                    break;
        }
    }

    public void doNext(){
        String code = etCode.getText().toString().trim();
        mobile = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
            showToast("请输入手机号格式不正确");
            return;
        }
        // mCodeMobile is only filled by setData, so this blocks moving on until the presenter has
        // reported a requested code.
        if (TextUtils.isEmpty(mCodeMobile)) {
            showToast("请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        //验证码交给设置密码的请求，由服务器核对
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        bundle.putString("key_code", code);
        UIManager.turnToAct(this, SetPayPwdActivity.class,bundle);
        // Closing here keeps this screen off the back stack once the password screen opens.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its ticks stop updating btCode after the activity is destroyed.
        tc.cancel();
    }

    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btCode.setClickable(true);
            btCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the remainder, so 59400 ms left shows as 59 seconds.
            btCode.setText("还剩" + millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void setData(String data) {
        // Receives the number the presenter reports for the code request. doNext only checks that
        // it is non-empty.
        mCodeMobile = data;
    }
}
