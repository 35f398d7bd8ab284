/*
 * Builds a "help me buy" order form. The user picks a store (request 2000) and a delivery address
 * (request 1000), and onActivityResult stores those choices in fBean and sBean. The user also
 * types a product description, shown with a character counter, and picks an estimated price from a
 * fixed list. An optional "content" extra can prefill the description. On submit, the inputs are
 * validated in a fixed order and packed into a bundle for OrdersConfirmActivity with order type
 * "3", and then this screen finishes.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.widget.SelectLoopDialog;
import com.mirorix.pigeonpost.framework.widget.ShareDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersConfirmActivity;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;
import com.mirorix.pigeonpost.ui.home.presenter.ProductOrdersPresenter;
import com.mirorix.pigeonpost.ui.home.view.ProductOrdersView;

import java.util.Arrays;

public class ProductOrdersActivity extends MvpSimpleActivity<ProductOrdersView,ProductOrdersPresenter> implements ProductOrdersView, View.OnClickListener {

    private TitleBarView titlebarView;


    private EditText etProduct;
    private TextView tvNumber;
    private TextView tvStoreTitle;
    private TextView tvStoreAddress;
    private TextView tvStore;
    private LinearLayout llStore;
    private TextView tvAddress;
    private TextView tvInfo;
    private TextView tvAddInfo;
    private LinearLayout llInfo;
    private TextView tvMoney;
    private LinearLayout llMoney;

    private CheckBox checkbox;
    private TextView tvTcp;
    private TextView tvSubmit;

    /**
     * Created on the first tap of the title bar's right button and reused on later taps.
     */
    private ShareDialog sharePopup;

    /**
     * Store side of the order, filled from the request-2000 result. It stays null until then, and
     * submit refuses to proceed while it is null.
     */
    private DeliveryBean fBean;
    /**
     * Delivery side of the order, filled from the request-2000's sibling, the request-1000 result.
     * Submit is blocked while it is null.
     */
    private DeliveryBean sBean;

    /**
     * Updated from the description field on every text change, including the change caused by the
     * prefill in initView.
     */
    private String goodsDesc;
    /**
     * Starts at 0, and submit treats 0 as no price chosen yet.
     */
    private double goodsPrice;

    private String content;

    /**
     * Built on the first price tap and kept, so later taps show the same dialog.
     */
    private SelectLoopDialog moneyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_orders);

        initView();
    }

    @Override
    public ProductOrdersPresenter createPresenter() {
        return new ProductOrdersPresenter();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            content = bundle.getString("content");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);

        etProduct = findViewById(R.id.et_product);
        tvNumber = findViewById(R.id.tv_number);
        tvStoreTitle = findViewById(R.id.tv_storeTitle);
        tvStoreAddress = findViewById(R.id.tv_storeAddress);
        tvStore = findViewById(R.id.tv_store);
        llStore = findViewById(R.id.ll_store);
        llStore.setOnClickListener(this);
        tvAddress = findViewById(R.id.tv_address);
        tvInfo = findViewById(R.id.tv_info);
        tvAddInfo = findViewById(R.id.tv_addInfo);
        llInfo = findViewById(R.id.ll_info);
        llInfo.setOnClickListener(this);
        tvMoney = findViewById(R.id.tv_money);
        llMoney = findViewById(R.id.ll_money);
        llMoney.setOnClickListener(this);

        checkbox = findViewById(R.id.checkbox);
        tvTcp = findViewById(R.id.tv_tcp);
        tvTcp.setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        titlebarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup == null) {
                    sharePopup = new ShareDialog(ProductOrdersActivity.this);
                }
                sharePopup.show();
            }
        });

        etProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 200. For example, typing "milk"
                // gives "4/200", and clearing the field gives "0/200".
                goodsDesc = s.toString();
                if (TextUtils.isEmpty(goodsDesc)) {
                    tvNumber.setText("0/200");
                } else {
                    tvNumber.setText(goodsDesc.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the watcher is attached, so the prefill also sets goodsDesc and the counter.
        if (!TextUtils.isEmpty(this.content)) {
            etProduct.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_store:
                // Request code 2000 routes the returned extras into fBean in onActivityResult.
                UIManager.turnToActForresult(this, StoreActivity.class, 2000);
                break;
            case R.id.ll_info://收货地址
                // Request code 1000 routes the returned extras into sBean in onActivityResult.
                UIManager.turnToActForresult(this, DeliveryAddressActivity.class, 1000);
                break;
            case R.id.ll_money://价格
                if (moneyDialog == null) {
                    moneyDialog = new SelectLoopDialog(this, "商品预估价格",
                            Arrays.asList(new String[]{"0", "5", "10", "15", "20", "50", "100"}),
                            new SelectLoopDialog.OnSelectlListener() {
                                @Override
                                public void onSelect(String content) {
                                    // The dialog only offers the listed numeric strings, so
                                    // parsing succeeds. Choosing "15", for example, stores 15.0
                                    // and displays "15元".
                                    goodsPrice = Double.parseDouble(content);
                                    tvMoney.setText(content + "元");
                                }
                            });
                }
                moneyDialog.show();
                break;
            case R.id.tv_tcp://协议
                UIManager.turnToTCPActivity(this, 4);
                break;
            case R.id.tv_submit://提交
                // Checks run in this order: store, address, description, price, agreement. The
                // first one that fails shows its toast and ends the submit.
                if (fBean == null) {
                    showToast("请先选择店铺");
                    return;
                }

                if (sBean == null) {
                    showToast("请先选择收货地址");
                    return;
                }

                if (TextUtils.isEmpty(goodsDesc)) {
                    showToast("请先输入想买的商品");
                    return;
                }

                if (goodsPrice == 0) {
                    showToast("请先选择商品预估价格");
                    return;
                }


                if (!checkbox.isChecked()) {
                    showToast("请先阅读《帮我买服务协议》");
                    return;
                }

                // Keys ending in "_f" are filled from fBean (the store), and keys ending in "_t"
                // from sBean (the delivery address).
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng_f", fBean.getLng());
                bundle.putDouble("key_lat_f", fBean.getLat());
                bundle.putString("key_address_f", fBean.getAddress());
                bundle.putString("key_address_detail_f", fBean.getAddressDetail());
                bundle.putString("key_building_f", fBean.getHouse());
                bundle.putString("key_name_f", fBean.getName());
                bundle.putString("key_phone_f", fBean.getPhone());

                bundle.putDouble("key_lng_t", sBean.getLng());
                bundle.putDouble("key_lat_t", sBean.getLat());
                bundle.putString("key_address_t", sBean.getAddress());
                bundle.putString("key_address_detail_t", sBean.getAddressDetail());
                bundle.putString("key_building_t", sBean.getHouse());
                bundle.putString("key_name_t", sBean.getName());
                bundle.putString("key_phone_t", sBean.getPhone());

                bundle.putString("goodsDesc", goodsDesc);

                // The price is sent as text, so a choice of 15 arrives as "15.0".
                bundle.putString("goodsPrice", String.valueOf(goodsPrice));

                bundle.putString("key_order_type", "3");
                UIManager.turnToAct(this, OrdersConfirmActivity.class, bundle);
                // Closes this form once the confirmation screen has been started.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are checked here; resultCode is not
        // consulted.
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                // A new bean replaces any earlier address choice, so picking again fully
                // overwrites the previous one.
                sBean = new DeliveryBean();
                sBean.setLat(bundle.getDouble("key_lat"));
                sBean.setLng(bundle.getDouble("key_lng"));
                sBean.setAddress(bundle.getString("key_address"));
                sBean.setAddressDetail(bundle.getString("key_address_detail"));
                sBean.setName(bundle.getString("key_name"));
                sBean.setPhone(bundle.getString("key_phone"));

                // Hides the empty-state prompt once an address has been returned. The address line
                // is updated only when the returned address is non-empty.
                tvAddInfo.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sBean.getAddress())) {
                    tvAddress.setText(sBean.getAddress());
                }

                // Shows name and phone on one line, separated by a fixed run of spaces.
                tvInfo.setText(sBean.getName() + "        " + sBean.getPhone());
            }
        } else if (requestCode == 2000 && data != null) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                // A new bean replaces any earlier store choice. The store name and detail labels
                // each change only when the matching value is non-empty.
                fBean = new DeliveryBean();
                fBean.setLat(bundle.getDouble("key_lat"));
                fBean.setLng(bundle.getDouble("key_lng"));
                fBean.setAddress(bundle.getString("key_address"));
                fBean.setAddressDetail(bundle.getString("key_address_detail"));
                fBean.setName(bundle.getString("key_name"));
                fBean.setPhone(bundle.getString("key_phone"));

                tvStore.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fBean.getAddress())) {
                    tvStoreTitle.setText(fBean.getAddress());
                }
                if (!TextUtils.isEmpty(fBean.getAddressDetail())) {
                    tvStoreAddress.setText(fBean.getAddressDetail());
                }
            }
        }
    }

    @Override
    public void setPrice(double price) {

    }

}
