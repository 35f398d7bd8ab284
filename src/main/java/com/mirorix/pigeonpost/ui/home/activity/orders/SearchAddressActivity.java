/*
 * Lets the user pick an address by typing a keyword. Each text change in etContent runs a POI
 * search through AMapPoiSearchUtils, and each result list replaces mList and refreshes the list
 * view. Tapping a result posts a MessageEvent with code 200 on the default EventBus, carrying the
 * point's coordinates, title, snippet and the incoming info type, then finishes; whichever
 * subscriber handles that event receives the choice. The map button instead forwards the
 * coordinates and address from the launching intent to OrderAddressActivity. initAdapter runs
 * before the search listener is set, because that listener writes into mList and mAdapter.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.amap.AMapPoiSearchUtils;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索地址页面
 */

public class SearchAddressActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private LinearLayout llMap;
    private ListView lvAddress;
    private EditText etContent;

    /**
     * These are filled from the intent extras; with no extras the coordinates stay 0 and the
     * strings stay null. They are used only when forwarding to the map screen.
     */
    private double mLat, mLng;//经纬度
    private String mAddress;//地址
    private String mAddressDetail;//详细地址
    /**
     * infoType is copied unchanged into both the event bundle and the map bundle, so it reaches
     * whichever screen handles the result.
     */
    private String infoType;//提取信息类型

    private AMapPoiSearchUtils utils;//搜索显示地址工具类
    private List<PoiItem> mList;
    private AddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
        initView();
    }

    private void initView() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLat = bundle.getDouble("key_lat");
            mLng = bundle.getDouble("key_lng");
            mAddress = bundle.getString("key_address");
            mAddressDetail = bundle.getString("key_address_detail");
            infoType = bundle.getString("key_info_type");
        }

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        llMap = (LinearLayout) findViewById(R.id.ll_map);
        llMap.setOnClickListener(this);
        lvAddress = (ListView) findViewById(R.id.lv_address);
        etContent = (EditText) findViewById(R.id.et_content);

        initAdapter();

        utils = new AMapPoiSearchUtils(this);
        utils.setOnSearchResultListener(new AMapPoiSearchUtils.OnSearchResultListener() {
            @Override
            public void OnSearchResult(List<PoiItem> list) {

                // Old results are cleared first so each search shows only its own hits. The same
                // mList instance is kept because the adapter was given that list in initAdapter.
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
                lvAddress.setAdapter(mAdapter);
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search runs on every keystroke, including when the text becomes empty.
                utils.searchWord(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Asks for the soft keyboard on etContent as the screen opens.
        showInputMethod();
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new AddressAdapter(this, false, false);
        mAdapter.setItemList(mList);
        lvAddress.setAdapter(mAdapter);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // A POI without coordinates leaves key_lat and key_lng out of the bundle, so the
                // receiver must cope with their absence.
                LatLonPoint point = mList.get(position).getLatLonPoint();
                if (point != null) {
                    bundle.putDouble("key_lat", point.getLatitude());
                    bundle.putDouble("key_lng", point.getLongitude());
                }

                bundle.putString("key_address", mList.get(position).getTitle());
                bundle.putString("key_address_detail", mList.get(position).getSnippet());
                bundle.putString("key_info_type", infoType);
                // Code 200 marks the event as an address pick, and the activity finishes right
                // after posting it.
                EventBus.getDefault().post(new MessageEvent<Bundle>(200, bundle));

                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_map:
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng", mLng);
                bundle.putDouble("key_lat", mLat);
                bundle.putString("key_address", mAddress);
                bundle.putString("key_address_detail", mAddressDetail);
                bundle.putString("key_info_type", infoType);
                // This screen stays open beneath the map screen, unlike a list pick, which
                // finishes it.
                UIManager.turnToAct(this, OrderAddressActivity.class, bundle);
                break;
        }
    }

    /**
     * 弹出输入法
     */
    private void showInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获取输入法
        inputManager.showSoftInput(etContent, 0);
    }
}
