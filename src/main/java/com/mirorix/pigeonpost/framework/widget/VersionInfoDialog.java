/*
 * Shows the version name, time and update notes in a fixed-width dialog that the back key cannot
 * close. The cancel button only dismisses it, while confirm calls MyCallBack.onCommit, when a
 * callback was given, and then dismisses.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;

public class VersionInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tvVersion;
    private TextView tvTime;
    private TextView tvRemarks;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View view;
    private MyCallBack callBack;
    private String versionName;
    private String updataTime;
    private String updataContent;

    public VersionInfoDialog(Context context, String versionName, String time, String content, MyCallBack callBack) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.callBack = callBack;
        this.versionName = versionName;
        this.updataTime = time;
        this.updataContent = content;
        view = View.inflate(context, R.layout.dialog_version_info, null);
        init();
    }

    private void init() {
        // Width is 250dp converted to pixels; height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 250), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
        tvVersion = findViewById(R.id.tv_version);
        tvTime = findViewById(R.id.tv_time);
        tvRemarks = findViewById(R.id.tv_remarks);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Empty or null values leave the layout's own text in place.
        if (!TextUtils.isEmpty(versionName)) {
            tvVersion.setText(versionName);
        }
        if (!TextUtils.isEmpty(updataTime)) {
            tvTime.setText(updataTime);
        }
        if (!TextUtils.isEmpty(updataContent)) {
            tvRemarks.setText(updataContent);
        }

    }
    @Override
    public void onClick(View v) {
        // Click ids other than the two buttons fall through and do nothing.
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (callBack != null) {
                    // onCommit runs before dismiss, so the dialog is still showing while the
                    // callback executes.
                    callBack.onCommit();
                }
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller to act on confirm; no data is passed.
     */
    public interface MyCallBack{
        void onCommit();
    }

}
