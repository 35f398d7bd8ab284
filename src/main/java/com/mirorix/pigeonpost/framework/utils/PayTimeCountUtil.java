/*
 * Count-down timer that writes the remaining payment time into a TextView on each tick and passes
 * every tick to an optional callback. The view is made unclickable when the timer is built and
 * becomes clickable again only in onFinish.
 */
package com.mirorix.pigeonpost.framework.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/* 倒计时封装 */

public class PayTimeCountUtil extends CountDownTimer {
    private TextView textView;
    private MyCallback callback;

    public PayTimeCountUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textView.setClickable(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The callback is optional and runs before the text changes, and it is not called on
        // finish.
        if (callback!=null){
            callback.onTick(millisUntilFinished);
        }
        textView.setText("支付剩余时间 " + DateUtil.longToStr(millisUntilFinished)
                + "秒");
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setText("支付剩余时间 " + "00:00");
    }

    public void setMyCallback(MyCallback callback) {
        this.callback = callback;
    }

    public interface MyCallback {
        void onTick(long millisUntilFinished);
    }
}
