/*
 * Shows which payment password actions apply to the signed-in user. A loading state is shown while
 * the presenter's isPassword request runs, and setData then shows either the set-password row or
 * the update and forgot rows. Each row opens AuthenticationActivity with a key_type of 1 for set,
 * 2 for update or 3 for forgot. A failed request is passed to the base class, and the loading
 * layout switches to its failure state.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.mine.presenter.PwdManagerPresenter;
import com.mirorix.pigeonpost.ui.mine.view.PwdManagerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付密码管理
 */
public class PwdManagerActivity extends MvpSimpleActivity<PwdManagerView, PwdManagerPresenter> implements PwdManagerView, View.OnClickListener {
    private TitleBarView titlebarView;
    private RelativeLayout llUpdate;
    private RelativeLayout llForget;
    private LoadingLayout loading;
    private RelativeLayout llSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pwdmanager);
        initView();
    }

    @Override
    public PwdManagerPresenter createPresenter() {
        return new PwdManagerPresenter();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        titlebarView.setOnClickListener(this);
        llUpdate = (RelativeLayout) findViewById(R.id.ll_update);
        llUpdate.setOnClickListener(this);
        llForget = (RelativeLayout) findViewById(R.id.ll_forget);
        llForget.setOnClickListener(this);
        llSet = (RelativeLayout) findViewById(R.id.ll_set);
        llSet.setOnClickListener(this);
        loading = (LoadingLayout) findViewById(R.id.loading);
        // Loading is shown before the request, and either setData or onPostFail ends it.
        loading.showLoading();
        getPresenter().isPassword(SharedPrefHelper.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set:
                // Each case builds its own Bundle, and only the key_type value differs between the
                // three rows.
                Bundle bundle = new Bundle();
                bundle.putInt("key_type", 1);
                UIManager.turnToAct(this, AuthenticationActivity.class, bundle);
                break;
            case R.id.ll_update:
                Bundle params = new Bundle();
                params.putInt("key_type", 2);
                UIManager.turnToAct(this, AuthenticationActivity.class, params);
                break;
            case R.id.ll_forget:
                Bundle param = new Bundle();
                param.putInt("key_type", 3);
                UIManager.turnToAct(this, AuthenticationActivity.class, param);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param isset 是否设置
     */
    @Override
    public void setData(String isset) {
        // Any answer, including one that is not "y", first clears the loading state.
        loading.loadComplete();
        // With the constant on the left, a null isset takes the else branch and shows only the set
        // row instead of throwing.
        if ("y".equals(isset)) {
            llUpdate.setVisibility(View.VISIBLE);
            llForget.setVisibility(View.VISIBLE);
            llSet.setVisibility(View.GONE);
        } else {
            llUpdate.setVisibility(View.GONE);
            llForget.setVisibility(View.GONE);
            llSet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostFail(String msg) {
        // The base class handling runs first, and then the loading layout switches to its failure
        // view.
        super.onPostFail(msg);
        loading.loadFailure();
    }
}
