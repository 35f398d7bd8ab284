/*
 * Edits one line of text passed in through the intent and returns it. Only the title bar's right
 * button sets a result, so leaving the screen any other way gives the caller no content.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;

/**
 * 修改昵称: shows the nickname from "content"; 保存 hands the new one back under "content".
 */
public class ModifyNameActivity extends BaseActivity {

    private TitleBarView titlebarView;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        initView();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        etContent = (EditText) findViewById(R.id.et_content);
        etContent.setText(getIntent().getStringExtra("content"));
        // Moves the cursor to the end of the prefilled text instead of the start.
        etContent.setSelection(etContent.length());
        titlebarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so "  Ann " comes back as "Ann"; an empty field still
                // returns RESULT_OK with an empty string.
                setResult(RESULT_OK, new Intent().putExtra("content", etContent.getText().toString().trim()));
                finish();
            }
        });
    }
}
