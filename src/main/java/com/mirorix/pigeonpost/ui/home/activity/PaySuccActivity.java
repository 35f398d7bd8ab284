/*
 * Shows the screen that follows a successful payment. It reads the order id passed under "key_id"
 * and posts three EventBus events when the view is set up. It then offers two buttons: one returns
 * to the main screen, the other opens the order details for that id. This activity closes itself
 * after either choice.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.MainActivity;
import com.mirorix.pigeonpost.ui.mine.activity.OrdersDetailsActivity;

import org.greenrobot.eventbus.EventBus;

public class PaySuccActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titlebarView;
    private Button btHome;
    private Button btOrder;

    /**
     * Taken from the launching intent's "key_id" extra and passed unchanged to the order details
     * screen. It stays null when no extras arrived.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succ);
        initView();
    }


    public void initView() {

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderId = bundle.getString("key_id");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);

        btHome = findViewById(R.id.bt_home);
        btHome.setOnClickListener(this);

        btOrder = findViewById(R.id.bt_order);
        btOrder.setOnClickListener(this);

        // These three events are posted on every onCreate, so a recreated activity posts them
        // again.
        EventBus.getDefault().post(new MessageEvent(124));
        EventBus.getDefault().post(new MessageEvent(128));
        EventBus.getDefault().post(new MessageEvent(129));
    }

    @Override
    public void onClick(View v) {
        // Both branches call finish() after starting the next screen, so this page leaves the back
        // stack whichever button is tapped.
        switch (v.getId()) {
            case R.id.bt_home:
                UIManager.turnToAct(this, MainActivity.class);
                finish();
                break;
            case R.id.bt_order:
                Bundle bundle = new Bundle();
                bundle.putString("key_id", orderId);
                UIManager.turnToAct(this, OrdersDetailsActivity.class, bundle);
                finish();
                break;
        }
    }
}
