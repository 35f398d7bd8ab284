/*
 * Collects a six-digit payment password through an on-screen keypad and runs one of three flows
 * chosen by the "key_type" extra: 1 sets a new password, 2 changes it and 3 resets a forgotten
 * one. Each digit fills the next of six boxes, and filling the sixth triggers inputFinish.
 * inputFinish either relaunches this activity with the first entry in "key_pwd" for confirmation,
 * or sends an MD5 hash of the digits to the presenter. The SMS code in "key_code" is carried
 * through every relaunch so the final password call can include it, and presenter replies arrive
 * in setSucc, checkFail and checkSucc.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.Md5Util;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.mine.presenter.SetPwdPresenter;
import com.mirorix.pigeonpost.ui.mine.view.SetPwdView;

public class SetPayPwdActivity extends MvpSimpleActivity<SetPwdView, SetPwdPresenter> implements SetPwdView, View.OnClickListener {
    private String firstPwd;
    private String code;//短信验证码，设置密码时交给服务器核对
    private TitleBarView titlebarView;
    private TextView[] tv;
    /**
     * Flow selector read from "key_type": 1, 2 or 3, as marked below. Any other value leaves the
     * title and hint unset and makes inputFinish do nothing.
     */
    private int type;
    private TextView tvHint;
    private LinearLayout llDel;
    private String strPassword;
    /**
     * The six display boxes, filled left to right by getPass and cleared right to left by the
     * delete key.
     */
    private TextView[] tvList;
    /**
     * Index of the last filled box: -1 means all six are empty and 5 means all are filled.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        initView();
    }

    @Override
    public SetPwdPresenter createPresenter() {
        return new SetPwdPresenter();
    }

    private void initView() {
        // Without extras, type stays 0 and firstPwd and code stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("key_type");
            firstPwd = extras.getString("key_pwd");
            code = extras.getString("key_code");
        }
        titlebarView = findViewById(R.id.titlebar_view);
        tvHint = findViewById(R.id.tv_hint);
        tvList = new TextView[6];
        tvList[0] = findViewById(R.id.pay_box1);
        tvList[1] = findViewById(R.id.pay_box2);
        tvList[2] = findViewById(R.id.pay_box3);
        tvList[3] = findViewById(R.id.pay_box4);
        tvList[4] = findViewById(R.id.pay_box5);
        tvList[5] = findViewById(R.id.pay_box6);

        tv = new TextView[10];
        tv[0] = findViewById(R.id.pay_keyboard_zero);
        tv[1] = findViewById(R.id.pay_keyboard_one);
        tv[2] = findViewById(R.id.pay_keyboard_two);
        tv[3] = findViewById(R.id.pay_keyboard_three);
        tv[4] = findViewById(R.id.pay_keyboard_four);
        tv[5] = findViewById(R.id.pay_keyboard_five);
        tv[6] = findViewById(R.id.pay_keyboard_sex);
        tv[7] = findViewById(R.id.pay_keyboard_seven);
        tv[8] = findViewById(R.id.pay_keyboard_eight);
        tv[9] = findViewById(R.id.pay_keyboard_nine);
        llDel = findViewById(R.id.ll_del);
        llDel.setOnClickListener(this);
        // A non-empty firstPwd marks the confirmation pass, so every type switches to the same
        // confirm title.
        if (type == 1) {//设置密码
            if (TextUtils.isEmpty(firstPwd)) {
                titlebarView.setTitleName("设置密码");
            } else {
                titlebarView.setTitleName("再次确认");
            }
        } else if (type == 2) {//修改密码
            if (TextUtils.isEmpty(firstPwd)) {
                titlebarView.setTitleName("修改密码");
            } else {
                titlebarView.setTitleName("再次确认");
            }
        } else if (type == 3) {//忘记密码
            if (TextUtils.isEmpty(firstPwd)) {
                titlebarView.setTitleName("忘记密码");
            } else {
                titlebarView.setTitleName("再次确认");
            }
        }
        if (!TextUtils.isEmpty(firstPwd)) {
            tvHint.setText("请再次输入支付密码");
        } else {
            if (type == 1) {
                tvHint.setText("请设置密码，建议勿与银行卡取款密码相同");
            } else if (type == 2) {
                tvHint.setText("请输入旧密码，已验证身份");
            } else if (type == 3) {
                tvHint.setText("请设置密码，建议勿与银行卡取款密码相同");
            }
        }
        // Only the ten keypad views get click listeners; the display boxes are filled only from
        // code.
        for (int i = 0; i < 10; i++) {
            tv[i].setOnClickListener(this);
        }
        // Watching only the last box makes completion a single event. getPass writes box 5 only
        // after boxes 0 to 4, so when box 5 gets one character all six are filled. Clearing it
        // with delete leaves length 0, so inputFinish is not called.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    strPassword = "";
                    for (int i = 0; i < 6; i++) {
                        strPassword = strPassword + tvList[i].getText().toString().trim();
                    }
                    inputFinish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_del://删除
                // Equivalent to currentIndex >= 0. With two digits entered (index 1) this clears
                // box 1 and leaves index 0; on an empty row (index -1) nothing happens.
                if (currentIndex - 1 >= -1) {
                    tvList[currentIndex--].setText("");
                }
                break;
            case R.id.pay_keyboard_eight:
                //8
                getPass("8");
                break;
            case R.id.pay_keyboard_five:
                //5
                getPass("5");
                break;
            case R.id.pay_keyboard_four:
                //4
                getPass("4");
                break;
            case R.id.pay_keyboard_nine:
                //9
                getPass("9");
                break;
            case R.id.pay_keyboard_one:
                //1
                getPass("1");
                break;
            case R.id.pay_keyboard_seven:
                //7
                getPass("7");
                break;
            case R.id.pay_keyboard_sex:
                //6
                getPass("6");
                break;
            case R.id.pay_keyboard_three:
                //3
                getPass("3");
                break;
            case R.id.pay_keyboard_two:
                //2
                getPass("2");
                break;
            case R.id.pay_keyboard_zero:
                //0
                getPass("0");
                break;
        }
    }

    /**
     * For types 1 and 3, the first pass relaunches this screen with the entry as firstPwd and
     * finishes, and the second pass submits only if both entries match. Type 2 instead checks the
     * entry as the old password, and checkSucc then starts a fresh type 1 flow.
     */
    public void inputFinish() {
        String toString = strPassword;
        if (type == 1) {//设置密码
            if (TextUtils.isEmpty(firstPwd)) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_type", type);
                bundle.putString("key_pwd", toString);
                bundle.putString("key_code", code);
                UIManager.turnToAct(this, SetPayPwdActivity.class, bundle);
                finish();
            } else {
                if (!firstPwd.equals(toString)) {
                    showToast("两次密码输入不一致，请重新输入");
                } else {
                    showProgressDialog("提交中...");
                    // Only the MD5 of the digits is sent, together with the stored user id and the
                    // SMS code carried through the relaunches.
                    getPresenter().password(SharedPrefHelper.getInstance().getUserId(), Md5Util.getMD5(toString), code);
                }
            }
        } else if (type == 2) {//修改密码
            showProgressDialog("提交中...");
            getPresenter().checkPassword(SharedPrefHelper.getInstance().getUserId(), Md5Util.getMD5(toString));
        } else if (type == 3) {//忘记密码
            if (TextUtils.isEmpty(firstPwd)) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_type", type);
                bundle.putString("key_pwd", toString);
                bundle.putString("key_code", code);
                UIManager.turnToAct(this, SetPayPwdActivity.class, bundle);
                finish();
            } else {
                if (!firstPwd.equals(toString)) {
                    showToast("两次密码输入不一致，请重新输入");
                } else {
                    showProgressDialog("提交中...");
                    getPresenter().password(SharedPrefHelper.getInstance().getUserId(), Md5Util.getMD5(toString), code);
                }
            }
        }
    }

    public void getPass(String key) {
        // The pre-increment writes the next free box: from -1 the first digit lands in box 0, and
        // once the index reaches 5 further keys are ignored.
        if (currentIndex >= -1 && currentIndex < 5) {
            tvList[++currentIndex].setText(key);
        }

    }

    /**
     * Closes the dialog opened in inputFinish, then shows a toast for the active type and
     * finishes.
     */
    @Override
    public void setSucc() {
        dismissProgressDialog();
        if (type == 1) {
            showToast("设置密码成功");
            finish();
        } else if (type == 2) {
            showToast("修改密码成功");
            finish();
        } else if (type == 3) {
            showToast("设置密码成功");
            finish();
        }
    }

    @Override
    public void checkFail() {
        dismissProgressDialog();
        showToast("旧密码输入不正确");
    }

    @Override
    public void checkSucc() {
        dismissProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 1);
        bundle.putString("key_code", code);
        UIManager.turnToAct(this, SetPayPwdActivity.class, bundle);
        finish();
    }


}
