/*
 * Lets the user pay an existing order from their balance, with Alipay or with WeChat, within a
 * 30-minute window counted from the order's creation time. initView reads the order from the
 * launching intent's extras, binds the pay-way rows and starts a countdown whose ticks keep
 * residueTime current. Each onResume asks the presenter for the order details and the user's
 * balance. The confirm button checks the remaining time and the agreement checkbox, then acts on
 * the selected type: it offers a recharge, asks the presenter about a payment password, or
 * requests an Alipay or WeChat sign, and wxsign and alisign hand a non-empty sign string to
 * sendPayReq or alipay. paySucc, setData(int) with 1, or an EventBus event with code 121 each open
 * PaySuccActivity and finish this screen.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.DateUtil;
import com.mirorix.pigeonpost.framework.utils.PayTimeCountUtil;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.framework.widget.PriceDetailsDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.presenter.PaySignPresenter;
import com.mirorix.pigeonpost.ui.home.view.PaySignView;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;
import com.mirorix.pigeonpost.ui.mine.activity.AuthenticationActivity;
import com.mirorix.pigeonpost.ui.mine.activity.MyOrderActivity;
import com.mirorix.pigeonpost.ui.mine.activity.RechargeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des 选择支付方式
 */
public class SelectPayWayActivity extends PayBaseActivity<PaySignView, PaySignPresenter>
        implements PaySignView, View.OnClickListener {


    private TextView tvTime;
    private TextView tvMoney;
    private TextView tvBalance;
    private CheckBox cbBalance;
    private LinearLayout rlBalance;
    private CheckBox cbAli;
    private RelativeLayout rlAli;
    private CheckBox cbWechat;
    private RelativeLayout llWechat;
    private Button btConfirm;


    private String orderId;
    private String ordernum;
    /**
     * Amount to pay as text, from the "money" extra; it is shown as is and parsed with
     * Double.parseDouble when comparing against the balance, so it must hold a number when those
     * comparisons run.
     */
    private String mTotalPrice;
    /**
     * User balance taken from setMyInfo; it stays 0 until that callback delivers a non-null user.
     */
    private double mPrice;

    private TextView tvRecharge;
    private TitleBarView titlebarView;
    private PriceDetailsDialog priceDialog;
    private CheckBox checkbox;
    private TextView tvTcp;

    /**
     * Only passed to PriceDetailsDialog for the price breakdown; they default to 0 when the extras
     * are missing.
     */
    private double mExtraPrice;
    private double mDeliveryPrice;
    private double mDistance;
    private String createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive the code-121 success event; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_payway);
        initView();
    }

    @Override
    public PaySignPresenter createPresenter() {
        return new PaySignPresenter();
    }

    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            ordernum = bundle.getString("ordernum");
            mTotalPrice = bundle.getString("money");
            mExtraPrice = bundle.getDouble("mExtraPrice");
            mDeliveryPrice = bundle.getDouble("mDeliveryPrice");
            createTime = bundle.getString("createTime");
            mDistance = bundle.getDouble("distance");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        cbBalance = (CheckBox) findViewById(R.id.cb_balance);
        rlBalance = (LinearLayout) findViewById(R.id.rl_balance);
        rlBalance.setOnClickListener(this);
        cbAli = (CheckBox) findViewById(R.id.cb_ali);
        rlAli = (RelativeLayout) findViewById(R.id.rl_ali);
        rlAli.setOnClickListener(this);
        cbWechat = (CheckBox) findViewById(R.id.cb_wechat);
        llWechat = (RelativeLayout) findViewById(R.id.ll_wechat);
        llWechat.setOnClickListener(this);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        tvRecharge = (TextView) findViewById(R.id.tv_recharge);

        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvTcp = (TextView) findViewById(R.id.tv_tcp);
        tvTcp.setOnClickListener(this);
        titlebarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceDialog == null){
                    // Created once on first open, so the dialog keeps the prices it was built with
                    // for the life of the screen.
                    priceDialog = new PriceDetailsDialog(SelectPayWayActivity.this,mDeliveryPrice,mExtraPrice,mDistance,mTotalPrice);
                }
                priceDialog.show();
            }
        });
        titlebarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tvRecharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRecharge.getPaint().setAntiAlias(true);
        tvRecharge.setOnClickListener(this);

        // The window is 1000*60*30 = 1,800,000 ms, and int arithmetic holds it without overflow.
        long totalTime = 1000*60*30;
        if (!TextUtils.isEmpty(createTime)){
            // If DateUtil.timeCount returns 600000 for createTime, the countdown starts at
            // 1,200,000 ms, so 20 minutes are shown; with no createTime the full 30 minutes are
            // used.
            long timeCount = DateUtil.timeCount(createTime);
            totalTime = totalTime - timeCount;
        }
        countUtil = new PayTimeCountUtil(tvTime, totalTime, 1000);
        countUtil.setMyCallback(new PayTimeCountUtil.MyCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stored in whole seconds by integer division, so 59999 ms becomes 59; the field
                // stays 0 until a tick arrives.
                residueTime = (millisUntilFinished / 1000);
            }
        });
        countUtil.start();

        showLayout();
        tvMoney.setText("需要支付" + mTotalPrice + "元");
    }

    private PayTimeCountUtil countUtil;
    private long residueTime;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the balance is fetched again after
        // returning from RechargeActivity.
        getPresenter().orderDetail(orderId);
        getPresenter().info(SharedPrefHelper.getInstance().getUserId());
    }

    /**
     * Selected pay way: 0 none, 1 balance, 2 Alipay, 3 WeChat; Alipay is preselected.
     */
    private int type = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_balance:
                // Tapping the row that is already selected clears the choice to 0; tapping any
                // other row selects it, so with type 2, tapping the balance row gives 1 and
                // tapping it again gives 0.
                if (type == 1)
                    type = 0;
                else
                    type = 1;
                showLayout();
                break;
            case R.id.rl_ali:
                if (type == 2)
                    type = 0;
                else
                    type = 2;
                showLayout();
                break;
            case R.id.ll_wechat:
                if (type == 3)
                    type = 0;
                else
                    type = 3;
                showLayout();
                break;
            case R.id.bt_confirm:
                // The timeout check comes before the agreement check, so an expired order reports
                // the timeout even when the box is unchecked.
                if (residueTime <= 0) {
                    showToast("当前支付时间已超时");
                    return;
                }
                if (!checkbox.isChecked()) {
                    showToast("请先阅读并同意《飞鸽快送服务协议》");
                    return;
                }
                // With type 0 none of the branches match and confirm does nothing.
                if (type == 1) {
                    // For example, a total of "25.5" against a balance of 20.0 opens the recharge
                    // dialog instead of starting a balance payment.
                    if (Double.parseDouble(mTotalPrice) > mPrice) {
                        new ContentDialog(this, "余额不足，是否充值？", new ContentDialog.MyCallBack() {
                            @Override
                            public void onCommit() {
                                UIManager.turnToAct(SelectPayWayActivity.this, RechargeActivity.class);

                            }
                        }).show();
                    } else {
                        // The answer is handled in setData(String), which opens BalancePayActivity
                        // or sends the user to set a payment password.
                        getPresenter().isPassword(SharedPrefHelper.getInstance().getUserId());

                    }
                } else if (type == 2) {
                    getPresenter().zfbsign(ordernum, mTotalPrice);

                } else if (type == 3) {
                    getPresenter().wxsign(ordernum, mTotalPrice);

                }
                break;
            case R.id.tv_recharge:
                UIManager.turnToAct(SelectPayWayActivity.this, RechargeActivity.class);
                break;
            case R.id.tv_tcp:
                UIManager.turnToTCPActivity(this,5);
                break;
        }
    }

    /**
     * Clears all three boxes before checking the one for type, so at most one is ever checked and
     * type 0 leaves all three unchecked.
     */
    public void showLayout() {
        cbBalance.setChecked(false);
        cbAli.setChecked(false);
        cbWechat.setChecked(false);
        if (type == 1) {
            cbBalance.setChecked(true);
        } else if (type == 2) {
            cbAli.setChecked(true);
        } else if (type == 3) {
            cbWechat.setChecked(true);
        }
    }


    @Override
    public void payFail() {

    }

    @Override
    public void wxsign(String data) {
        // An empty or null sign string shows an error toast and does not start a payment.
        if (!TextUtils.isEmpty(data))
            sendPayReq(data);
        else
            showToast("支付获取签名失败");
    }

    @Override
    public void alisign(String data) {
        if (!TextUtils.isEmpty(data))
            alipay(data);
        else
            showToast("支付获取签名失败");
    }


    @Override
    public void setData(String s) {
        //查询是否设置支付密码
        if ("y".equals(s)) {
            // This screen stays open underneath, so its countdown and EventBus subscription keep
            // running while the balance payment is made.
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putString("ordernum", ordernum);
            bundle.putString("money", mTotalPrice);
            UIManager.turnToAct(this, BalancePayActivity.class, bundle);
        } else {
            showToast("请先设置支付密码");
            Bundle bundle = new Bundle();
            // key_type 1 is what AuthenticationActivity receives for this case.
            bundle.putInt("key_type", 1);
            UIManager.turnToAct(this, AuthenticationActivity.class, bundle);
        }
    }

    @Override
    public void setMyInfo(UserBean userBean) {
        if (userBean != null) {
            mPrice = userBean.getMoney();
            // With no total to compare against, the label shows zero rather than the real balance.
            if (TextUtils.isEmpty(mTotalPrice)) {
                tvBalance.setText("（¥0.0）");
            } else {
                // The label shows the balance only when it covers the total; a total of "30"
                // against a balance of 12.5 shows the insufficient-balance text.
                if (Double.parseDouble(mTotalPrice) > mPrice)
                    tvBalance.setText("（余额不足）");
                else
                    tvBalance.setText("（¥" + userBean.getMoney() + "）");
            }
        } else
            tvBalance.setText("（¥0.0）");
    }

    @Override
    public void setData(int flag) {
        // Any flag other than 1 is ignored and the user stays on this screen.
        if (flag == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("key_id", orderId);
            UIManager.turnToAct(this, PaySuccActivity.class, bundle);
            finish();
        }
    }

    @Override
    public void paySucc() {
        Bundle bundle = new Bundle();
        bundle.putString("key_id", orderId);
        UIManager.turnToAct(this, PaySuccActivity.class, bundle);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Only events with code 121 are treated as a completed payment; all others are ignored.
        if (121 == event.getCode()) {
            Bundle bundle = new Bundle();
            bundle.putString("key_id", orderId);
            UIManager.turnToAct(this, PaySuccActivity.class, bundle);
            finish();
        }
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        showToast("支付失败");
    }

    private ContentDialog backDialog;

    public void back() {
        // Built once and reused, so repeated back presses show the same dialog.
        if (backDialog == null) {
            backDialog = new ContentDialog(this, "小主的订单还未支付成功，可前往个人中心-我的订单中查询", "取消", "前往", new ContentDialog.MyCallBack() {
                @Override
                public void onCommit() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 1);
                    // Opens MyOrderActivity with index 1 before closing this screen.
                    UIManager.turnToAct(SelectPayWayActivity.this, MyOrderActivity.class, bundle);
                    finish();
                }
            });
            backDialog.setMyCancelCallBack(new ContentDialog.MyCancelCallBack() {
                @Override
                public void onCancel() {
                    // Cancel also closes the screen, so both dialog buttons leave; only dismissing
                    // the dialog keeps the user here.
                    SelectPayWayActivity.this.finish();
                }
            });
        }
        backDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation dialog as the title bar's back
        // button.
        back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps it from ticking into the destroyed activity's views, and
        // unregistering ends EventBus delivery to this instance.
        countUtil.cancel();
        EventBus.getDefault().unregister(this);
    }
}
