/*
 * Collects free-text feedback and submits it through FeedbackPresenter, while a LoadingButton
 * shows the progress. On tap, the text is checked for emptiness, the button enters its loading
 * state, and the presenter is called with the stored user id. The presenter answers through
 * feedbackSucc or onPostFail, and both take the button out of loading. Only success shows a toast
 * and closes the screen.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingButton;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.mine.presenter.FeedbackPresenter;
import com.mirorix.pigeonpost.ui.mine.view.FeedbackView;

/**
 * 问题反馈
 */

public class FeedbackActtivity extends MvpSimpleActivity<FeedbackView, FeedbackPresenter> implements FeedbackView, View.OnClickListener {


    private TitleBarView titlebarView;
    private EditText etContent;
    private LoadingButton btSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();

    }

    /**
     * Supplies the presenter that onClick reaches through getPresenter().
     */
    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        etContent = (EditText) findViewById(R.id.et_content);
        btSubmit = (LoadingButton) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_submit) {
            String content = etContent.getText().toString();
            // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
            // passes and is submitted.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入内容");
                return;
            }
            // The loading state is cleared only by feedbackSucc or onPostFail.
            btSubmit.showLoading("提交中...");
            getPresenter().feedback(SharedPrefHelper.getInstance().getUserId(), content);

        }
    }

    @Override
    public void feedbackSucc() {
        // The toast and finish() run inside the completion callback, so they happen after the
        // button's completion step rather than right away.
        btSubmit.showComplete(new LoadingButton.OnCallBack() {
            @Override
            public void callback() {
                showToast("反馈成功");
                finish();
            }
        });
    }

    @Override
    public void onPostFail(String error) {
        // The base class handles the error first, then the button leaves loading so the user can
        // resubmit the text, which is kept.
        super.onPostFail(error);
        btSubmit.showComplete();
    }
}
