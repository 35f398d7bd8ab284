/*
 * Shows one message's title and content, fetched by the id passed in key_id. A LoadingLayout
 * covers the page until MsgDetailPresenter answers. setData then shows the content, or the empty
 * state for a null message, and onPostFail switches to the failure state. The retry listener
 * repeats the same request with the same id.
 */
package com.mirorix.pigeonpost.ui.home.activity.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.bean.MsgBean;
import com.mirorix.pigeonpost.ui.home.presenter.MsgDetailPresenter;
import com.mirorix.pigeonpost.ui.home.view.MsgDetailView;

/**
 * description: 消息详情
 */

public class MessageDateilActivity extends MvpSimpleActivity<MsgDetailView, MsgDetailPresenter> implements MsgDetailView {

    //  标题栏
    private TitleBarView titlebarView;
    //  标题
    private TextView tvTitle;
    //  内容
    private TextView tvContent;

    /**
     * Read once from extras and reused on every retry; null if the page was opened without extras.
     */
    private String mesageId;
    private LoadingLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_dateil);

        initView();
    }

    @Override
    public MsgDetailPresenter createPresenter() {
        return new MsgDetailPresenter();
    }
    private void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            mesageId = extras.getString("key_id");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);

        loading = (LoadingLayout) findViewById(R.id.loading);
        // Loading is shown before the first request, so the empty text views are never seen while
        // waiting.
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                // Retry sends the same request as the first load.
                getPresenter().msgDetail(mesageId);
            }
        });

        getPresenter().msgDetail(mesageId);
    }

    @Override
    public void setData(MsgBean msg) {
        // A null message counts as empty, not as a failure; only onPostFail shows the failure
        // state.
        if (msg != null){
            loading.loadComplete();
            if (!TextUtils.isEmpty(msg.getMessageTitle())){
                tvTitle.setText(msg.getMessageTitle());
            }else{
                // Missing fields are set to "" explicitly, so a retry result without a title does
                // not keep older text.
                tvTitle.setText("");
            }

            if (!TextUtils.isEmpty(msg.getMessageContent())){
                tvContent.setText(msg.getMessageContent());
            }else{
                tvContent.setText("");
            }
        }else{
            loading.showEmpty();
        }
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        // Base handling runs first, then the failure state lets the user trigger onReLoad.
        loading.loadFailure();
    }

}
