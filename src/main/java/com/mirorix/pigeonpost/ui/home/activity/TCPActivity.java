/*
 * Shows one agreement page, picking its title and body from two string arrays by the int extra
 * under MConstants.KEY_TYPE.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;

/**
 * description: 协议页面, chosen by the int key_type: 1 注册, 2 充值, 4 帮我买, 5 支付, 6 开票
 */
public class TCPActivity extends BaseActivity {

    private TitleBarView titlebarView;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcp);
        initView();
    }

    public void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The type defaults to 1 when the extra is missing.
        int type = getIntent().getIntExtra(MConstants.KEY_TYPE, 1);
        String[] titles = getResources().getStringArray(R.array.tcp_titles);
        String[] contents = getResources().getStringArray(R.array.tcp_contents);
        // The arrays are 0-based, so type 1 reads element 0 and type 6 reads element 5. Both
        // arrays need at least as many entries as the largest type passed in.
        titlebarView.setTitleName(titles[type - 1]);
        tvContent.setText(contents[type - 1]);
    }
}
