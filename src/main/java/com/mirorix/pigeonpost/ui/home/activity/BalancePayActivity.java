/*
 * Collects a six-digit payment password on an on-screen keypad and pays an order from the account
 * balance through BalancePresenter. Key taps fill the boxes in order through getPass, with
 * currentIndex marking the last filled box, and the delete row clears boxes backwards. When the
 * sixth box gets a digit, a text watcher joins all six box texts, and inputFinish sends the MD5 of
 * that string with the user id, amount and order number. On success, balancePay closes
 * SelectPayWayActivity, posts events 124 and 129, and opens PaySuccActivity with the order id.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.Md5Util;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.presenter.BalancePresenter;
import com.mirorix.pigeonpost.ui.home.view.BalanceView;
import com.mirorix.pigeonpost.ui.mine.activity.AuthenticationActivity;

import org.greenrobot.eventbus.EventBus;

public class BalancePayActivity extends MvpSimpleActivity<BalanceView, BalancePresenter> implements BalanceView, View.OnClickListener {

    private TextView[] tvList;
    private TextView tvPwd;
    private LinearLayout llDel;
    private TextView[] tvKeys;
    private String orderId;
    private String ordernum;
    private String mTotalPrice;
    /**
     * Rebuilt from all six boxes each time the last box is filled, so it is only sent as a full
     * six-box string.
     */
    private String strPassword;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_balance_pay );
        initView();
    }

    @Override
    public BalancePresenter createPresenter() {
        return new BalancePresenter();
    }

    private void initView() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            orderId = b.getString( "orderId" );
            ordernum = b.getString( "ordernum" );
            mTotalPrice = b.getString( "money" );
        }
        // tvList[i] is box i+1, and tvKeys[i] is the key that enters digit i.
        tvList = new TextView[6];
        tvList[0] = (TextView) findViewById( R.id.pay_box1 );
        tvList[1] = (TextView) findViewById( R.id.pay_box2 );
        tvList[2] = (TextView) findViewById( R.id.pay_box3 );
        tvList[3] = (TextView) findViewById( R.id.pay_box4 );
        tvList[4] = (TextView) findViewById( R.id.pay_box5 );
        tvList[5] = (TextView) findViewById( R.id.pay_box6 );
        tvKeys = new TextView[10];
        tvKeys[0] = (TextView) findViewById( R.id.pay_keyboard_zero );
        tvKeys[1] = (TextView) findViewById( R.id.pay_keyboard_one );
        tvKeys[2] = (TextView) findViewById( R.id.pay_keyboard_two );
        tvKeys[3] = (TextView) findViewById( R.id.pay_keyboard_three );
        tvKeys[4] = (TextView) findViewById( R.id.pay_keyboard_four );
        tvKeys[5] = (TextView) findViewById( R.id.pay_keyboard_five );
        tvKeys[6] = (TextView) findViewById( R.id.pay_keyboard_sex );
        tvKeys[7] = (TextView) findViewById( R.id.pay_keyboard_seven );
        tvKeys[8] = (TextView) findViewById( R.id.pay_keyboard_eight );
        tvKeys[9] = (TextView) findViewById( R.id.pay_keyboard_nine );

        llDel = (LinearLayout) findViewById( R.id.ll_del );
        llDel.setOnClickListener( this );

        tvPwd = (TextView) findViewById( R.id.tv_pwd );
        tvPwd.setOnClickListener( this );
        for (int i = 0; i < 10; i++) {
            tvKeys[i].setOnClickListener( this );
        }
        tvList[5].addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

            }

            //        监听最后一格密码输入框，填满后拼接密码并提交
            @Override
            public void afterTextChanged( Editable s ) {
                // Deleting from the last box sets its text to "" (length 0), so only a typed digit
                // triggers a submit, never a deletion.
                if (s.toString().length() == 1) {
                    strPassword = "";
                    for (int i = 0; i < 6; i++) {
                        strPassword += tvList[i].getText().toString().trim();
                    }
                    inputFinish();
                }
            }
        } );
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.pay_keyboard_zero:
                getPass( "0" );
                break;
            case R.id.pay_keyboard_one:
                getPass( "1" );
                break;
            case R.id.pay_keyboard_two:
                getPass( "2" );
                break;
            case R.id.pay_keyboard_three:
                getPass( "3" );
                break;
            case R.id.pay_keyboard_four:
                getPass( "4" );
                break;
            case R.id.pay_keyboard_five:
                getPass( "5" );
                break;
            case R.id.pay_keyboard_sex:
                getPass( "6" );
                break;
            case R.id.pay_keyboard_seven:
                getPass( "7" );
                break;
            case R.id.pay_keyboard_eight:
                getPass( "8" );
                break;
            case R.id.pay_keyboard_nine:
                getPass( "9" );
                break;
            case R.id.ll_del:
                // Passes only when currentIndex is at least 0, meaning at least one box is filled.
                // The current box is cleared and the index then moves back; with index 2, box 3 is
                // emptied and the next digit goes into box 3 again.
                if (currentIndex - 1 >= -1) {
                    tvList[currentIndex--].setText( "" );
                }
                break;
            case R.id.tv_pwd:
                Bundle b = new Bundle();
                b.putInt( "key_type", 3 );
                UIManager.turnToAct( this, AuthenticationActivity.class, b );
                break;
        }
    }

    /**
     * 已经输入完成
     */
    public void inputFinish() {
        showProgressDialog( "提交中..." );
        getPresenter().balance( SharedPrefHelper.getInstance().getUserId(), mTotalPrice, ordernum, Md5Util.getMD5( strPassword ) );
    }

    /**
     * Ranges from -1 (no box filled) to 5 (all six filled). getPass pre-increments it and the
     * delete branch post-decrements it.
     */
    private int currentIndex = -1;//用于记录当前输入密码格位置

    /**
     * 输入密码
     *
     * @param number
     */
    public void getPass( String number ) {
        // Taps are ignored once currentIndex is 5. Otherwise the index is advanced first, so the
        // first digit, entered at -1, lands in tvList[0].
        if (currentIndex >= -1 && currentIndex < 5) {
            tvList[++currentIndex].setText( number );
        }
    }

    @Override
    public void onPostFail( String str ) {
        super.onPostFail( str );
        // Hides the progress dialog that inputFinish showed, after the base class has handled the
        // failure. The boxes keep their digits.
        dismissProgressDialog();
    }

    @Override
    public void balancePay() {
        // SelectPayWayActivity is finished by class through AppManager, and this activity finishes
        // itself after starting PaySuccActivity.
        AppManager.getAppManager().finishActivity( SelectPayWayActivity.class );
        EventBus.getDefault().post( new MessageEvent( 124 ) );
        EventBus.getDefault().post( new MessageEvent( 129 ) );
        showToast( "支付成功" );
        dismissProgressDialog();
        Bundle b = new Bundle();
        b.putString( "key_id", orderId );
        UIManager.turnToAct( this, PaySuccActivity.class, b );
        finish();
    }
}
