/*
 * Lists the user's saved contacts, filtered by the search box, and lets the user pick one or open
 * it for editing. Each keystroke stores the text in username and calls request. The presenter
 * answers through setData or onPostFail, and these switch the LoadingLayout state. The adapter
 * callbacks read mList by position: onSelect returns the contact to the caller as an activity
 * result, and onEdit opens AddContactActivity with the contact's id. A code 127 MessageEvent,
 * posted when AddContactActivity saves, triggers another request.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.NoSlidingListView;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.adapter.DeliveryAddressAdapter;
import com.mirorix.pigeonpost.ui.home.bean.ContactBean;
import com.mirorix.pigeonpost.ui.home.presenter.DeliveryAddressPresenter;
import com.mirorix.pigeonpost.ui.home.view.DeliveryAddressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveryAddressActivity extends MvpSimpleActivity<DeliveryAddressView, DeliveryAddressPresenter> implements DeliveryAddressView, View.OnClickListener {

    private TitleBarView titlebarView;
    private EditText etContent;
    private NoSlidingListView lvAddress;
    private LinearLayout llAdd;
    private List<ContactBean> mList;
    private DeliveryAddressAdapter mAdapter;

    /**
     * Null until the first keystroke, so the first request passes null as the name.
     */
    private String username;
    private LoadingLayout loading;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        EventBus.getDefault().register( this );
        setContentView( R.layout.activity_delivery_address );
        initView();
    }

    @Override
    public DeliveryAddressPresenter createPresenter() {
        return new DeliveryAddressPresenter();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById( R.id.titlebar_view );
        etContent = (EditText) findViewById( R.id.et_content );
        lvAddress = (NoSlidingListView) findViewById( R.id.lv_address );
        llAdd = (LinearLayout) findViewById( R.id.ll_add );
        llAdd.setOnClickListener( this );
        loading = (LoadingLayout) findViewById( R.id.loading );
        // The adapter must exist before request, since setData writes into mList and notifies
        // mAdapter.
        initAdapter();
        // The loading state is shown only here. Later requests from typing or events do not show
        // it again, and a retry re-sends the request with the current username.
        loading.showLoading();
        loading.setOnRetryLoadListener( new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                request();
            }
        } );
        request();
        etContent.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Every change sends a new request, including clearing the field to an empty
                // string.
                username = s.toString();
                request();
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
    }

    public void request() {
        getPresenter().contactList( SharedPrefHelper.getInstance().getUserId(), username );
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.ll_add:
                UIManager.turnToAct( this, AddContactActivity.class );
                break;
        }
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new DeliveryAddressAdapter( this, new DeliveryAddressAdapter.MyCallback() {
            @Override
            public void onEdit( int pos ) {
                // Both callbacks treat pos as an index into mList, so they depend on the adapter
                // showing mList in the same order.
                ContactBean address = mList.get( pos );
                Bundle b = new Bundle();
                // Passing key_id makes AddContactActivity carry the id into saveContact. The
                // latitude and longitude go under the keys that AddContactActivity reads.
                b.putString( "key_id", address.getContactId() );
                b.putDouble( "key_lat", address.getLat() );
                b.putDouble( "key_lng", address.getLon() );
                b.putString( "key_address", address.getAddressTitile() );
                b.putString( "key_address_detail", address.getAddressDetail() );
                b.putString( "key_name", address.getUsername() );
                b.putString( "key_phone", address.getPhone() );
                UIManager.turnToAct( DeliveryAddressActivity.this, AddContactActivity.class, b );
            }

            @Override
            public void onSelect( int pos ) {
                ContactBean address = mList.get( pos );
                Bundle b = new Bundle();
                b.putDouble( "key_lat", address.getLat() );
                b.putDouble( "key_lng", address.getLon() );
                b.putString( "key_address", address.getAddressTitile() );
                b.putString( "key_address_detail", address.getAddressDetail() );
                b.putString( "key_name", address.getUsername() );
                b.putString( "key_phone", address.getPhone() );
                // Unlike onEdit, no id is included. The caller receives the address, coordinates,
                // name and phone under the same keys, and then this screen closes.
                Intent intent = new Intent();
                intent.putExtras( b );
                DeliveryAddressActivity.this.setResult( RESULT_OK, intent );
                finish();
            }
        } );
        mAdapter.setItemList( mList );
        lvAddress.setAdapter( mAdapter );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( MessageEvent messages ) {
        // Code 127 is posted by AddContactActivity.addSucc after a save, so new or edited contacts
        // appear without a manual reload.
        switch (messages.getCode()) {
            case 127:
                request();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
    }

    @Override
    public void setData( List<ContactBean> mData ) {
        // mList is refilled in place rather than replaced, because onEdit, onSelect and
        // setItemList were all given this same list object.
        mList.clear();
        if (mData != null && mData.size() > 0) {
            mList.addAll( mData );
        }
        mAdapter.notifyDataSetChanged();
        // A null or empty result shows the empty state; any other result completes loading. The
        // add row is made visible after every response, success or failure.
        if (mList.size() == 0) {
            loading.showEmpty();
        } else {
            loading.loadComplete();
        }
        llAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostFail( String str ) {
        super.onPostFail( str );
        loading.loadFailure();
        llAdd.setVisibility(View.VISIBLE);
    }
}
