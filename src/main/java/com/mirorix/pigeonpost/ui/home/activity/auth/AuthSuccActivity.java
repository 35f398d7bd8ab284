/*
 * Shows a static page confirming that real-name verification succeeded; it only inflates its
 * layout and looks up the title bar.
 */
package com.mirorix.pigeonpost.ui.home.activity.auth;

import android.os.Bundle;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;

/**
 * description: 实名认证成功页面
 */

public class AuthSuccActivity extends BaseActivity {

    private TitleBarView titlebarView;  //  标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_succ);
        initView();
    }

    public void initView(){
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
    }
}
