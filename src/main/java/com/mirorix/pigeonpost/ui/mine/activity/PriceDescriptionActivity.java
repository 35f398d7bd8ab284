/*
 * Displays a static price description page by inflating its layout. The only view looked up is the
 * title bar, and nothing is requested or wired to clicks from code.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;

/**
 * 价格说明
 */
public class PriceDescriptionActivity extends BaseActivity{
    private TitleBarView titlebarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_price_description);
        initView();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);

    }
}
