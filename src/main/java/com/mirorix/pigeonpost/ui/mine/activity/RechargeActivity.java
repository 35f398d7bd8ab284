/*
 * Lets the user top up a wallet balance. A grid of preset amounts and a free-entry field both feed
 * one "¥"-prefixed text box, and two mutually exclusive checkboxes pick the payment channel.
 * Pressing confirm parses and range-checks the amount, then asks the presenter to save the
 * recharge. The presenter answers through submitSucc, which requests a signature for the chosen
 * channel, and the signature callbacks pass it to the payment routines inherited from
 * PayBaseActivity. Results arrive through the view callbacks or as EventBus messages, so the
 * activity registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingButton;
import com.mirorix.pigeonpost.framework.widget.NoSlidingGridView;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.PayBaseActivity;
import com.mirorix.pigeonpost.ui.mine.adapter.RechargeAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeMoneyBean;
import com.mirorix.pigeonpost.ui.mine.presenter.RechargePresenter;
import com.mirorix.pigeonpost.ui.mine.view.RechargeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends PayBaseActivity<RechargeView, RechargePresenter> implements RechargeView, View.OnClickListener {
    private TitleBarView titlebarView;
    private NoSlidingGridView gvNum;
    private RechargeAdapter adapter;
    /**
     * Preset amount rows backing the grid adapter. The adapter callback toggles their check flags
     * in place, so at most one row is checked after each tap.
     */
    private List<RechargeMoneyBean> list;
    private EditText etMoney;
    private LoadingButton btAffirm;
    private CheckBox cbAli;
    private RelativeLayout rlAli;
    private CheckBox cbWechat;
    private RelativeLayout llWechat;
    /**
     * Selected payment channel: 0 means none is chosen and confirm is refused, 1 is the Alipay box
     * and 2 is the WeChat box. submitSucc branches on this value to pick the signing request.
     */
    private int payType;
    private TextView tvTcp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set so payment result events can reach
        // onEventMainThread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_wellet_recharge);
        initView();
    }

    @Override
    public RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    private void initView() {
        titlebarView = findViewById(R.id.titlebar_view);
        titlebarView.setOnClickListener(this);

        gvNum = findViewById(R.id.gv_num);
        etMoney = findViewById(R.id.et_money);
        etMoney.setOnClickListener(this);
        btAffirm = findViewById(R.id.bt_affirm);
        btAffirm.setOnClickListener(this);
        cbAli = findViewById(R.id.cb_ali);
        rlAli = findViewById(R.id.rl_ali);
        rlAli.setOnClickListener(this);
        cbWechat = findViewById(R.id.cb_wechat);
        llWechat = findViewById(R.id.ll_wechat);
        llWechat.setOnClickListener(this);
        tvTcp = findViewById(R.id.tv_tcp);
        tvTcp.setOnClickListener(this);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the "¥" prefix. Typing "5" into an empty box makes the text "5", which is
            // rewritten to "¥5" with the cursor at the end. That setText call re-enters this
            // method, but the new text already contains "¥", so the second pass changes nothing
            // and the recursion stops. Deleting back to a lone "¥" clears the box entirely.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if ("¥".equals(s.toString())) {
                        etMoney.setText("");
                    } else {
                        if (!s.toString().contains("¥")) {
                            etMoney.setText("¥" + s.toString());
                            etMoney.setSelection(etMoney.getText().toString().length());
                        }

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        iniAdapter();
    }

    /**
     * Builds the six preset labels, where the part before "送" is the amount paid. It then wires
     * the adapter, whose taps drive single selection and fill the amount box.
     */
    public void iniAdapter() {
        list = new ArrayList<>();
        list.add(new RechargeMoneyBean("100"));
        list.add(new RechargeMoneyBean("300送" + "10"));
        list.add(new RechargeMoneyBean("500送" + "18"));
        list.add(new RechargeMoneyBean("1000送" + "38"));
        list.add(new RechargeMoneyBean("2000送" + "108"));
        list.add(new RechargeMoneyBean("5000送" + "300"));

        adapter = new RechargeAdapter(this);
        adapter.setItemList(list);
        gvNum.setAdapter(adapter);

        adapter.setOnCallback(new RechargeAdapter.OnCallback() {
            @Override
            public void cb(int position) {
                // Tapping the checked row only unchecks it and leaves the amount text as it is.
                // Tapping another row first clears every flag, so a single row ends up checked,
                // and then copies its label into the amount box.
                if (list.get(position).isCheck()) {
                    list.get(position).setCheck(false);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    list.get(position).setCheck(true);
                    // This setText passes through the text watcher, so "300送10" becomes "¥300送10"
                    // before the cursor is placed at the end.
                    etMoney.setText(list.get(position).getMoney());
                    etMoney.setSelection(etMoney.getText().toString().length());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_affirm:
                if (payType == 0) {
                    showToast("请先选择支付方式");
                    return;
                }
                // Removes the display prefix. An empty result means neither a preset nor a typed
                // amount is present.
                String toString = etMoney.getText().toString().replace("¥", "");
                double payMomeny = 0;
                if (TextUtils.isEmpty(toString)) {
                    showToast("请先选择或者输入支付金额");
                    return;
                } else {
                    // An exact match on one of these labels gives a fixed amount; all other text
                    // is parsed in the last branch.
                    if ("100送8".equals(toString)) {
                        payMomeny = 100;
                    } else if ("300送28".equals(toString)) {
                        payMomeny = 300;
                    } else if ("500送58".equals(toString)) {
                        payMomeny = 500;
                    } else if ("1000送108".equals(toString)) {
                        payMomeny = 1000;
                    } else if ("2000送228".equals(toString)) {
                        payMomeny = 2000;
                    } else {
                        // Takes the text before the first "送": "300送10" yields 300. Plain typed
                        // input such as "250.5" has no separator and parses whole to 250.5.
                        payMomeny = Double.parseDouble(toString.split("送")[0]);
                    }
                    // The accepted range is 1 to 10000 inclusive: 0.5 is refused here and 10000
                    // passes.
                    if (payMomeny < 1) {
                        showToast("最低充值1元");
                        return;
                    }
                    if (payMomeny > 10000) {
                        showToast("最多充值10000元");
                        return;
                    }
                }
                // Sends the stored user id and the parsed amount. The reply comes back through
                // submitSucc with the order and money strings.
                getPresenter().saveRecharge(SharedPrefHelper.getInstance().getUserId(), payMomeny);
                break;
            case R.id.titlebar_view:
                break;
            case R.id.ll_wechat:
                // Each channel row toggles its own box and, when turning it on, clears the other
                // box, so at most one channel is selected at a time. payType follows that choice,
                // or becomes 0 when the box is turned off.
                if (cbWechat.isChecked()) {
                    cbWechat.setChecked(false);
                    payType = 0;
                } else {
                    cbWechat.setChecked(true);
                    cbAli.setChecked(false);
                    payType = 2;
                }
                break;
            case R.id.rl_ali:
                if (cbAli.isChecked()) {
                    cbAli.setChecked(false);
                    payType = 0;
                } else {
                    cbAli.setChecked(true);
                    cbWechat.setChecked(false);
                    payType = 1;
                }
                break;
            case R.id.tv_tcp:
                UIManager.turnToTCPActivity(this, 2);
                break;
        }
    }

    @Override
    public void paySucc() {
        UIManager.turnToAct(this, RechargeSuccActivity.class);
        finish();
    }

    @Override
    public void payFail() {
        btAffirm.showComplete();
    }

    /**
     * Second step of the payment: the saved order and amount go back to the presenter for a
     * signature from the chosen channel. The result arrives in alisign or wxsign.
     */
    @Override
    public void submitSucc(String order, String money) {
        if (payType == 1) {
            getPresenter().zfbsign(order, money);
        } else if (payType == 2) {
            getPresenter().wxsign(order, money);
        } else if (payType == 3) {
            btAffirm.showComplete();
        }

    }

    @Override
    public void onPayFail(String content) {
        if (!TextUtils.isEmpty(content))
            showToast(content);
        btAffirm.showComplete();
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        btAffirm.showComplete();
    }

    /**
     * An empty signature ends the attempt with a toast and calls showComplete on the confirm
     * button. Otherwise the signed content goes to sendPayReq from the base class.
     */
    @Override
    public void wxsign(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast("支付签名失败");
            btAffirm.showComplete();
        } else {
            sendPayReq(content);
        }
    }

    /**
     * Same handling as wxsign, but a non-empty signature is handed to alipay from the base class.
     */
    @Override
    public void alisign(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast("支付签名失败");
            btAffirm.showComplete();
        } else {
            alipay(content);
        }
    }

    /**
     * Runs on the main thread because it touches views and finishes the activity. Code 121 opens
     * the success screen just as paySucc does, 123 only calls showComplete on the confirm button,
     * and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (121 == event.getCode()) {
            //成功
            UIManager.turnToAct(this, RechargeSuccActivity.class);
            finish();
        } else if (123 == event.getCode()) {
            //失败
            btAffirm.showComplete();
        }
    }

    @Override
    public void
    onDestroy() {
        // Balances the register in onCreate, so the bus drops its reference to this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
