/*
 * Confirmation screen shown after a successful recharge, offering two ways out: start another
 * recharge or return to the main screen.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.MainActivity;

public class RechargeSuccActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebarView;
    private Button btHome;
    private Button btAgin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_succ);
        initView();
    }

    public void initView() {
        titlebarView = findViewById(R.id.titlebar_view);
        btHome = findViewById(R.id.bt_home);
        btHome.setOnClickListener(this);
        btAgin = findViewById(R.id.bt_agin);
        btAgin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each button opens its target and then finishes this screen, so it is not left underneath
        // the new one. The title bar is looked up but given no listener.
        switch (v.getId()) {
            case R.id.bt_agin:
                UIManager.turnToAct(this, RechargeActivity.class);
                finish();
                break;
            case R.id.bt_home:
                UIManager.turnToAct(this, MainActivity.class);
                finish();
                break;
        }
    }
}
