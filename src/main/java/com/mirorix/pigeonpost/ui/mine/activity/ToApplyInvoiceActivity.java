/*
 * Shows the invoiceable amount passed in through the launching intent's extras and, when the code
 * button is tapped, forwards the same amount to the invoice-printing screen and closes itself. The
 * amount is read once in initView and kept in a field, so the label and the forwarded bundle
 * always carry the same value.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;

/** 
* @Des：发票申请
*/
public class ToApplyInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebarView;
    private TextView tvMoney;
    private Button btCode;

    /**可发票金额*/
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_toapply_invoice);
        initView();
    }

    /**
     * 数据初始化
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getDouble returns 0.0 when the key is absent, and with no extras at all the
            // field keeps its default 0.0, so the label then reads 0.0.
            money = bundle.getDouble("money");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setOnClickListener(this);
        btCode = (Button) findViewById(R.id.bt_code);
        btCode.setOnClickListener(this);
        // The double is concatenated as Java prints it, so an amount of 100 shows as "100.0" and
        // 12.5 as "12.5", inside a colored span between the two text fragments.
        tvMoney.setText(Html.fromHtml("可申请发票金额<font color='#4287FF'>"+ money +"</font>元"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_code:
                Bundle bundle = new Bundle();
                bundle.putDouble("money", money);
                // The next screen reads the amount under the same "money" key. Calling finish
                // right after the jump removes this screen, so going back from the printing screen
                // skips it.
                UIManager.turnToAct(ToApplyInvoiceActivity.this, PrintInvoiceActivity.class, bundle);
                finish();
                break;
        }
    }
}
