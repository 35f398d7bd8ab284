/*
 * Count-down timer for a send-code control. While it runs, it disables clicks on the Button or
 * TextView and shows the whole seconds left; when it finishes, it re-enables clicks and restores
 * the 获取验证码 label. Each constructor sets only one of the two view fields and leaves the other
 * null, which is why every callback checks both.
 */
package com.mirorix.pigeonpost.framework.utils;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

/**
 * 倒计时封装
 */

public class TimeCountUtil extends CountDownTimer {
    private Button btn;
    private TextView textView;

    public TimeCountUtil(Button btn) {
        // The default run lasts 60,000 ms with a tick every 1,000 ms.
        super(60 * 1000, 1 * 1000);
        this.btn = btn;
        this.btn.setClickable(false);
    }
    public TimeCountUtil(TextView textView) {
        super(60 * 1000, 1 * 1000);
        this.textView = textView;
        this.textView.setClickable(false);
    }

    /**
     *
     * @param btn
     * @param millisInFuture    倒计时总时间（如60S，120s等）
     * @param countDownInterval 倒计时间隔
     */
    public TimeCountUtil(Button btn, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.btn.setClickable(false);// 防止重复点击
    }

    /**
     *
     * @param textView
     * @param millisInFuture    倒计时总时间（如60S，120s等）
     * @param countDownInterval 倒计时间隔
     */
    public TimeCountUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textView.setClickable(false);// 防止重复点击
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (btn!=null){
            // Integer division truncates the time, so 59,400 ms left shows as 59.
            btn.setText("还剩" + millisUntilFinished / 1000 + "秒");
        }
        if (textView!=null){
            textView.setText("还剩" + millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onFinish() {
        // Clicks are restored only here, on a normal finish of the count-down.
        if (btn!=null){
            btn.setClickable(true);
            btn.setText("获取验证码");
        }
        if (textView!=null){
            textView.setClickable(true);
            textView.setText("获取验证码");
        }
    }
}
