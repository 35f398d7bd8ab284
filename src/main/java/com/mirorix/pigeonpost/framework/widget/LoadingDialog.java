/*
 * Non-cancelable, fixed-width dialog that shows a progress bar with a message. The message is set
 * at construction and can be changed later with setMessage.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;

public class LoadingDialog extends Dialog {

    private View view;
    private ProgressBar proBar;
    private TextView tvMsg;
    private Context context;
    private String content;

    public LoadingDialog(Context context, String content) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.content = content;
        view = View.inflate(context, R.layout.dialog_loading, null);
        init();
        // Must come after init, because tvMsg is looked up there and would otherwise be null.
        setMessage(content);
    }

    //创建视图
    private void init() {
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 280),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back presses do not close it, so the caller has to dismiss it when the work ends.
        setCancelable(false);
        proBar = (ProgressBar) findViewById(R.id.proBar);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
    }

    //设置提示信息
    public void setMessage(String msg) {
        tvMsg.setText(msg);
    }
}
