/*
 * Edits a remark: the field is prefilled from the optional "content" extra, and confirm returns
 * the trimmed text under "content" with RESULT_OK. Leaving by back returns no result data.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;

/**
 * 填写备注: opens with the current remark ("content", optional) and hands the text back under the
 * same key.
 */
public class InputRemarkActivity extends BaseActivity {

    private EditText etContent;
    private Button btConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_remark);
        etContent = (EditText) findViewById(R.id.et_content);
        btConfirm = (Button) findViewById(R.id.bt_confirm);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "content" key simply leaves the field empty.
            etContent.setText(bundle.getString("content"));
        }

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The text is trimmed, so a remark of only spaces comes back as an empty string.
                intent.putExtra("content", etContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
