/*
 * Collects an invoice request for either a personal or a company invoice, limited to the amount
 * passed in under the "money" extra. The two checkbox rows act as a single choice: tapping one
 * checks it, unchecks the other and calls setType. setType sets billType to 1 or 2 and shows or
 * hides the company-only fields. The confirm button requires the agreement checkbox, and then
 * submit validates the input and hands every field to the presenter's billSave. On success,
 * submitSucc posts event code 130 on the default EventBus, shows a toast and closes the screen.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.mine.presenter.PrintInvoicePresenter;
import com.mirorix.pigeonpost.ui.mine.view.PrintInvoiceView;

import org.greenrobot.eventbus.EventBus;

/**
 * 开发票
 */
public class PrintInvoiceActivity extends MvpSimpleActivity<PrintInvoiceView, PrintInvoicePresenter> implements PrintInvoiceView, View.OnClickListener {
    private TitleBarView titlebarView;
    private TextView tvInvoice;
    private CheckBox cbPersonage;
    private CheckBox cbCompany;
    private LinearLayout llCb;
    private View lineMoney;
    private TextView tvMoney;
    private EditText etMoney;
    private View lineName;
    private TextView tvName;
    private EditText etName;
    private View lineNumnber;
    private TextView tvNumnber;
    private EditText etNumnber;
    private View lineMonbile;
    private TextView tvMonbile;
    private EditText etMonbile;
    private View lineEmile;
    private TextView tvEmile;
    private EditText etEmile;
    private View lineAddress;
    private TextView tvAddress;
    private EditText etAddress;
    private View linePhone;
    private TextView tvPhone;
    private EditText etPhone;
    private View lineBank;
    private TextView tvBank;
    private EditText etBank;
    private View lineAccount;
    private TextView tvAccount;
    private EditText etAccount;
    private CheckBox checkbox;
    private TextView tvTcp;
    private Button btConfirm;
    private LinearLayout llPersonage;
    private LinearLayout llCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print_invoice);
        initView();
    }

    @Override
    public PrintInvoicePresenter createPresenter() {
        return new PrintInvoicePresenter();
    }

    private void initView() {
        // Without extras, maxMoney stays 0.0, and submit then rejects every positive amount as
        // above the limit.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.maxMoney = bundle.getDouble("money");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        cbPersonage = (CheckBox) findViewById(R.id.cb_personage);
        cbCompany = (CheckBox) findViewById(R.id.cb_company);
        llCb = (LinearLayout) findViewById(R.id.ll_cb);
        lineMoney = (View) findViewById(R.id.line_money);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        etMoney = (EditText) findViewById(R.id.et_money);
        lineName = (View) findViewById(R.id.line_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        etName = (EditText) findViewById(R.id.et_name);
        lineNumnber = (View) findViewById(R.id.line_numnber);
        tvNumnber = (TextView) findViewById(R.id.tv_numnber);
        etNumnber = (EditText) findViewById(R.id.et_numnber);
        lineMonbile = (View) findViewById(R.id.line_monbile);
        tvMonbile = (TextView) findViewById(R.id.tv_monbile);
        etMonbile = (EditText) findViewById(R.id.et_monbile);
        lineEmile = (View) findViewById(R.id.line_emile);
        tvEmile = (TextView) findViewById(R.id.tv_emile);
        etEmile = (EditText) findViewById(R.id.et_emile);
        lineAddress = (View) findViewById(R.id.line_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etAddress = (EditText) findViewById(R.id.et_address);
        linePhone = (View) findViewById(R.id.line_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etPhone = (EditText) findViewById(R.id.et_phone);
        lineBank = (View) findViewById(R.id.line_bank);
        tvBank = (TextView) findViewById(R.id.tv_bank);
        etBank = (EditText) findViewById(R.id.et_bank);
        lineAccount = (View) findViewById(R.id.line_account);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        etAccount = (EditText) findViewById(R.id.et_account);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvTcp = (TextView) findViewById(R.id.tv_tcp);
        tvTcp.setOnClickListener(this);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        llPersonage = (LinearLayout) findViewById(R.id.ll_personage);
        llPersonage.setOnClickListener(this);
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        llCompany.setOnClickListener(this);
        // maxMoney is concatenated as a double, so an extra of 200 renders as 200.0 inside the
        // blue font tag.
        tvInvoice.setText(Html.fromHtml("可申请发票金额<font color=\'#4287FF\'>" + maxMoney + "</font>元"));
        // Called once here so that field visibility matches whichever checkbox the layout starts
        // checked.
        setType();
    }

    /**
     * 1 means personal and 2 means company, and only setType assigns it. It starts at 0, which
     * setType handles like personal by hiding the company fields, and submit then skips the
     * taxpayer id check.
     */
    private int billType;
    private double maxMoney;//可发剩余额度

    /**
     * The company check runs second, so if both boxes are checked billType becomes 2. If neither
     * is checked, billType keeps its earlier value. For example, starting at 0 with only
     * cbPersonage checked gives 1 and hides the fifteen company views.
     */
    private void setType() {
        if (cbPersonage.isChecked()) {//个人
            billType = 1;
        }
        if (cbCompany.isChecked()) {//公司
            billType = 2;
        }
        // Taxpayer id, address, phone, bank and account each have a divider, a label and an input,
        // and all three are toggled together.
        if (billType == 2) {
            lineNumnber.setVisibility(View.VISIBLE);
            tvNumnber.setVisibility(View.VISIBLE);
            etNumnber.setVisibility(View.VISIBLE);
            lineAddress.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            etAddress.setVisibility(View.VISIBLE);
            linePhone.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.VISIBLE);
            lineBank.setVisibility(View.VISIBLE);
            tvBank.setVisibility(View.VISIBLE);
            etBank.setVisibility(View.VISIBLE);
            lineAccount.setVisibility(View.VISIBLE);
            tvAccount.setVisibility(View.VISIBLE);
            etAccount.setVisibility(View.VISIBLE);
        } else {
            lineNumnber.setVisibility(View.GONE);
            tvNumnber.setVisibility(View.GONE);
            etNumnber.setVisibility(View.GONE);
            lineAddress.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            etAddress.setVisibility(View.GONE);
            linePhone.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            etPhone.setVisibility(View.GONE);
            lineBank.setVisibility(View.GONE);
            tvBank.setVisibility(View.GONE);
            etBank.setVisibility(View.GONE);
            lineAccount.setVisibility(View.GONE);
            tvAccount.setVisibility(View.GONE);
            etAccount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The agreement box must be checked before any field is validated.
                if (!checkbox.isChecked()) {
                    showToast("请先阅读并同意《开票说明》");
                    return;
                }
                submit();
                break;
            case R.id.ll_personage:
                // The guard makes a tap on the already selected row do nothing. The rows can
                // switch the choice but never clear both boxes.
                if (!cbPersonage.isChecked()) {
                    cbPersonage.setChecked(true);
                    cbCompany.setChecked(false);
                    setType();
                }
                break;
            case R.id.ll_company:
                if (!cbCompany.isChecked()) {
                    cbPersonage.setChecked(false);
                    cbCompany.setChecked(true);
                    setType();
                }
                break;
            case R.id.tv_tcp:
                UIManager.turnToTCPActivity(this, 6);
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in this order: amount, name, taxpayer id, number format and above zero, limit.
        // The first failure shows a toast and stops.
        String amount = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String taxpayerid = etNumnber.getText().toString().trim();
        // Only company invoices require the taxpayer id. For a personal invoice, the hidden
        // field's text is still read and sent below.
        if (billType == 2 && TextUtils.isEmpty(taxpayerid)) {
            Toast.makeText(this, "请输入纳税人识别号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsing comes after the text checks. Input such as "abc" fails here and gets the same
        // 请输入金额 toast as an empty field.
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero and negative amounts, for example "0" or "-5", are refused with that same prompt.
        if (value <= 0) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // With maxMoney at 100.0, an entry of 150 stops here with the toast 最多申请金额为100.0元. An
        // entry of exactly 100 passes, because equality is allowed.
        if (value > maxMoney) {
            Toast.makeText(this, "最多申请金额为" + maxMoney + "元", Toast.LENGTH_SHORT).show();
            return;
        }
        // The remaining fields are optional and are sent as typed after trimming, including
        // company fields that are hidden for a personal invoice.
        String phone = etMonbile.getText().toString().trim();
        String email = etEmile.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String tel = etPhone.getText().toString().trim();
        String bank = etBank.getText().toString().trim();
        String bankaccount = etAccount.getText().toString().trim();
        // The presenter receives the trimmed amount text, not the parsed value, so "050" is sent
        // as "050" even though it was checked as 50.
        getPresenter().billSave(SharedPrefHelper.getInstance().getUserId(), billType, amount, name, taxpayerid, phone, email, address, tel, bank, bankaccount);
    }

    @Override
    public void submitSucc() {
        // The event is posted before finish so that MyWalletActivity, which handles code 130, can
        // request the new invoice total.
        EventBus.getDefault().post(new MessageEvent<>(130));
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
