/*
 * Shows why a real-name verification was rejected and offers a resubmit link. On start it reads
 * the verification id from key_id and asks AuthFailurePresenter for the failure details, which
 * arrive in setData. Tapping the link opens AuthActivity in edit mode with the same id, so the
 * form is preloaded, and then closes this page.
 */
package com.mirorix.pigeonpost.ui.home.activity.auth;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.presenter.AuthFailurePresenter;
import com.mirorix.pigeonpost.ui.home.view.AuthFailureView;

/**
 * description: 认证失败页面
 */

public class AuthFailureActivity extends MvpSimpleActivity<AuthFailureView, AuthFailurePresenter> implements AuthFailureView,View.OnClickListener {

    private TitleBarView titlebarView;  //  标题
    private TextView tvSubmit;    //  重新提交
    private TextView tvContent; //  失败内容
    private String cerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_failure);
        initView();
    }

    @Override
    public AuthFailurePresenter createPresenter() {
        return new AuthFailurePresenter();
    }

    public void initView(){
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            cerId = extras.getString("key_id");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        // Underline and anti-aliasing are set on the view's Paint, which styles the text as a link
        // without a spannable.
        tvSubmit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvSubmit.getPaint().setAntiAlias(true);//抗锯齿
        // Called even when key_id was absent, in which case the presenter receives a null id.
        getPresenter().authFaildetail(cerId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit:
                //  重新提交
                Bundle bundle = new Bundle();
                // Type 1 makes AuthActivity preload the existing details, and key_id is forwarded
                // so the save goes to the same record.
                bundle.putInt("key_type", 1);   //  重新提交
                bundle.putString("key_id", cerId);
                UIManager.turnToAct(this, AuthActivity.class, bundle);
                // Finishing means going back from the edit form skips this failure page.
                finish();
                break;
        }
    }

    @Override
    public void setData(String msg) {
        // An empty message leaves whatever text the layout already holds.
        if(!TextUtils.isEmpty(msg)){
            tvContent.setText(msg);
        }
    }

}
