/*
 * Shows the signed-in user's wallet balance and the total still available for invoicing, and
 * routes taps on its rows to the recharge, transaction detail, price description, payment
 * password, coupon and invoice screens. Both figures are requested from the presenter with the
 * user id from SharedPrefHelper when the views are built, and the screen shows them through
 * setMyInfo and setAmount. The activity stays registered on the default EventBus from onCreate
 * until onDestroy. Event code 128 refetches the balance and code 130 refetches the invoice amount.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;
import com.mirorix.pigeonpost.ui.mine.presenter.MyWalletPresenter;
import com.mirorix.pigeonpost.ui.mine.view.MyWalletView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class MyWalletActivity extends MvpSimpleActivity<MyWalletView, MyWalletPresenter> implements MyWalletView, View.OnClickListener {

    private RelativeLayout llDescription;
    private RelativeLayout llDetails;
    private TitleBarView titlebarView;
    private TextView tvMoney;
    private TextView tvRecharge;
    private RelativeLayout llCoupon;
    private RelativeLayout llPwd;
    private TextView tvInvoiceMoney;
    private LinearLayout llInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the layout is set, so events posted while this screen exists
        // are received. The matching unregister is in onDestroy; without it the bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_wallet);
        initView();
    }

    @Override
    public MyWalletPresenter createPresenter() {
        return new MyWalletPresenter();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvRecharge = (TextView) findViewById(R.id.tv_recharge);
        tvRecharge.setOnClickListener(this);
        llDetails = (RelativeLayout) findViewById(R.id.ll_details);
        llDetails.setOnClickListener(this);
        llDescription = (RelativeLayout) findViewById(R.id.ll_description);
        llDescription.setOnClickListener(this);
        llPwd = (RelativeLayout) findViewById(R.id.ll_pwd);
        llPwd.setOnClickListener(this);
        llCoupon = (RelativeLayout) findViewById(R.id.ll_coupon);
        llCoupon.setOnClickListener(this);
        tvInvoiceMoney = (TextView) findViewById(R.id.tv_invoiceMoney);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        llInvoice.setOnClickListener(this);
        // Both requests start as soon as the views are found, because the view callbacks write
        // straight into tvMoney and tvInvoiceMoney.
        getPresenter().info(SharedPrefHelper.getInstance().getUserId());//我的钱包信息
        getPresenter().amount(SharedPrefHelper.getInstance().getUserId());//获取可申请发票总金额
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge://充值
                UIManager.turnToAct(this, RechargeActivity.class);
                break;
            case R.id.ll_details://交易明细
                UIManager.turnToAct(this, TransactionDetailsActivity.class);
                break;
            case R.id.ll_description://价格说明
                UIManager.turnToAct(this, PriceDescriptionActivity.class);
                break;
            case R.id.ll_pwd://支付密码管理
                UIManager.turnToAct(this, PwdManagerActivity.class);
                break;
            case R.id.ll_coupon://我的优惠卷
                UIManager.turnToAct(this, MyCouponActivity.class);
                break;
            case R.id.ll_invoice://申请发票
                Bundle bundle = new Bundle();
                // Passes the last amount stored by setAmount. If the tap comes before that result
                // arrives, the field's default 0.0 is sent.
                bundle.putDouble("money", money);
                UIManager.turnToAct(this, ToApplyInvoiceActivity.class, bundle);
                break;
        }
    }

    /**
     * 钱包详情
     *
     * @param data
     */
    @Override
    public void setMyInfo(UserBean data) {
        // A null result leaves the previous balance text in place.
        if (data != null) {
            tvMoney.setText(data.getMoney() + "");
        }
    }

    /**
     * Written only by setAmount and read only by the invoice row's click handler.
     */
    private double money;

    /**
     * 发票金额
     *
     * @param amount
     */
    @Override
    public void setAmount(double amount) {
        // The amount is kept in a field for the later invoice click. The label shows the double as
        // Java prints it, so 150 appears as 150.0元.
        this.money = amount;
        tvInvoiceMoney.setText(amount + "元");
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     * PrintInvoiceActivity posts code 130 after a successful submit, which refreshes the invoice
     * total here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (128 == event.getCode()) {//钱包信息变化
            getPresenter().info(SharedPrefHelper.getInstance().getUserId());
        } else if (130 == event.getCode()) {//发票提交
            getPresenter().amount(SharedPrefHelper.getInstance().getUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
