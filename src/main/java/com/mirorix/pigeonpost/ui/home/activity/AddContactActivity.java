/*
 * Edits or creates a delivery contact (address, coordinates, name and phone) and saves it through
 * AddContactPresenter. Intent extras pre-fill the form. Tapping the address row opens
 * SearchAddressActivity, whose choice comes back as a MessageEvent with code 200 that overwrites
 * the address fields. Confirm validates the form and calls saveContact. On success, addSucc posts
 * a code 127 event, which DeliveryAddressActivity listens for to reload its list. The activity
 * stays registered on the default EventBus from onCreate until onDestroy.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.MyNameEditText;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.orders.SearchAddressActivity;
import com.mirorix.pigeonpost.ui.home.presenter.AddContactPresenter;
import com.mirorix.pigeonpost.ui.home.view.AddContactView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddContactActivity extends MvpSimpleActivity<AddContactView, AddContactPresenter> implements AddContactView, View.OnClickListener {

    private TitleBarView titlebarView;
    private TextView tvAddress;
    private LinearLayout llAddress;
    private MyNameEditText etName;
    private TextView tvPhone;
    private EditText etPhone;
    private TextView tvSwith;
    private Button btConfirm;
    /**
     * The coordinates and address texts start from the intent extras and are replaced by each code
     * 200 event. They are sent both to the address search and to saveContact.
     */
    private double mLng;
    private double mLat;
    private String mAddress;
    private String mAddressDetail;
    private String mName;
    private String mPhone;
    /**
     * False means mobile mode (11-character limit plus a format check), and true means landline
     * mode (8-character limit and only a non-empty check). It starts false and is flipped by the
     * switch label.
     */
    private boolean isTel;
    /**
     * Set only from the "key_id" extra, so it stays null when the screen is opened to add a new
     * contact, and that null is passed to saveContact.
     */
    private String contactId;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The matching unregister is in onDestroy; without it this destroyed activity would stay
        // subscribed.
        EventBus.getDefault().register( this );
        setContentView( R.layout.activity_add_address );
        initView();
    }

    @Override
    public AddContactPresenter createPresenter() {
        return new AddContactPresenter();
    }

    private void initView() {
        // Missing extras leave the strings null and the coordinates at 0.0, because
        // Bundle.getDouble returns 0.0 for an absent key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contactId = bundle.getString( "key_id" );
            mLat = bundle.getDouble( "key_lat" );
            mLng = bundle.getDouble( "key_lng" );
            mAddress = bundle.getString( "key_address" );
            mAddressDetail = bundle.getString( "key_address_detail" );
            mName = bundle.getString( "key_name" );
            mPhone = bundle.getString( "key_phone" );
        }
        titlebarView = (TitleBarView) findViewById( R.id.titlebar_view );
        tvAddress = (TextView) findViewById( R.id.tv_address );
        llAddress = (LinearLayout) findViewById( R.id.ll_address );
        llAddress.setOnClickListener( this );

        etName = (MyNameEditText) findViewById( R.id.et_name );

        tvPhone = (TextView) findViewById( R.id.tv_phone );
        etPhone = (EditText) findViewById( R.id.et_phone );
        tvSwith = (TextView) findViewById( R.id.tv_swith );
        tvSwith.setOnClickListener( this );
        btConfirm = (Button) findViewById( R.id.bt_confirm );
        btConfirm.setOnClickListener( this );

        if (!TextUtils.isEmpty( mAddress )) {
            tvAddress.setText( mAddress );
        }
        if (!TextUtils.isEmpty( mName )) {
            etName.setText( mName );
        }
        if (!TextUtils.isEmpty( mPhone )) {
            etPhone.setText( mPhone );
        }
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.ll_address:
                Bundle b = new Bundle();
                b.putDouble( "key_lng", mLng );
                b.putDouble( "key_lat", mLat );
                b.putString( "key_address", mAddress );
                b.putString( "key_address_detail", mAddressDetail );
                // The picked address returns through onEventMainThread as a code 200 event, not as
                // an activity result.
                b.putString( "key_info_type", "3" );

                UIManager.turnToAct( AddContactActivity.this, SearchAddressActivity.class, b );
                break;
            case R.id.tv_swith:
                // Each tap swaps modes and replaces the input filters. From the default mobile
                // mode, one tap sets isTel to true and limits the field to 8 characters; a second
                // tap restores the 11-character limit.
                if (isTel) {
                    isTel = false;
                    etPhone.setFilters( new InputFilter[]{new InputFilter.LengthFilter( 11 )} );
                    tvPhone.setText( "手机号码" );
                    tvSwith.setText( "切换座机" );
                } else {
                    isTel = true;
                    etPhone.setFilters( new InputFilter[]{new InputFilter.LengthFilter( 8 )} );
                    tvPhone.setText( "座机号码" );
                    tvSwith.setText( "切换手机" );
                }
                break;
            case R.id.bt_confirm:
                // Checks run in the order address, name, phone. The first failure shows a toast
                // and returns without calling the presenter.
                if (TextUtils.isEmpty( mAddress )) {
                    Toast.makeText( this, "请选择地址", Toast.LENGTH_SHORT ).show();
                    return;
                }
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty( name )) {
                    Toast.makeText( this, "姓名不能为空", Toast.LENGTH_SHORT ).show();
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                // Only mobile numbers go through VerifyCheck.isMobilePhoneVerify; a landline
                // number is accepted once it is non-empty after trimming.
                if (!isTel) {
                    if (TextUtils.isEmpty( phone )) {
                        Toast.makeText( this, "手机号码不能为空", Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    if (!VerifyCheck.isMobilePhoneVerify( phone )) {
                        Toast.makeText( this, "手机号码输入不正确", Toast.LENGTH_SHORT ).show();
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty( phone )) {
                        Toast.makeText( this, "座机号码不能为空", Toast.LENGTH_SHORT ).show();
                        return;
                    }

                }
                // The trimmed field texts are sent rather than mName and mPhone, so edits made on
                // screen are what get saved.
                getPresenter().saveContact( SharedPrefHelper.getInstance().getUserId(), contactId, mAddress, mAddressDetail, mLng, mLat, name, phone );
                break;
        }
    }

    @Override
    public void addSucc() {
        EventBus.getDefault().post( new MessageEvent( 127 ) );
        showToast( "添加成功" );
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( MessageEvent messages ) {
        // Other codes are ignored. A null bundle changes nothing, and an empty address updates the
        // fields but keeps the old label text.
        if (messages.getCode() == 200) {
            Bundle bundle = messages.getBundle();
            if (bundle != null) {
                mAddress = bundle.getString( "key_address" );
                mAddressDetail = bundle.getString( "key_address_detail" );
                mLat = bundle.getDouble( "key_lat" );
                mLng = bundle.getDouble( "key_lng" );
                if (!TextUtils.isEmpty( mAddress )) {
                    tvAddress.setText( mAddress );
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
    }
}
