/*
 * Collects and checks one party's details for an order: the sender when infoType is "1", otherwise
 * the recipient. The details are an address, a building or house number, a name and a phone
 * number. Both parties' values arrive in the launching intent's extras and are kept in paired f/t
 * fields, so the party not being edited passes through unchanged. Addresses arrive through
 * code-200 EventBus events, history picks come back under request 3000, and phone-contact picks
 * come back under request 1000; each of these overwrites the edited party's fields. submit
 * validates the edited party, then returns the combined bundle as a result, posts it as a code-100
 * event, or opens the confirmation screen. The EventBus registration made in onCreate is dropped
 * in onDestroy.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.MyNameEditText;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 收发货人信息界面
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titlebarView;
    private LinearLayout llAddress;
    private TextView tvPhone, tvName;
    private EditText etHouseNum, etPhone;
    private ImageView ivContact;
    private MyNameEditText etName;
    private TextView tvAddress, tvSwith;
    private Button btConfirm;
    /**
     * infoType "1" selects sender editing. Any other value, including null when the extra is
     * absent, selects recipient editing. orderType only decides which party's coordinates seed the
     * address search, and it is forwarded to the confirmation screen.
     */
    private String infoType, orderType;
    /**
     * True means landline mode: submit only requires a non-empty number. False means mobile mode:
     * the number must also pass VerifyCheck.isMobilePhoneVerify.
     */
    private boolean isTel;
    /**
     * Recipient values. They are read from extras and written back by submit under the same "_t"
     * keys, so they round-trip between screens.
     */
    private String tUsername, tMobile, tAddress, tBuilding, tAddressDetail;
    private double tLng, tLat;
    /**
     * Sender values, mirrored under the "_f" keys in the same way as the recipient fields.
     */
    private String fUsername, fMobile, fAddress, fBuilding, fAddressDetail;
    private double fLng, fLat;
    private String parkId, parkName;
    /**
     * Only the value 1 makes submit return its data with setResult. An absent extra reads as 0 and
     * takes the event or confirmation path.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists. A code-200 event would dereference tvAddress, so the
        // event handler relies on initView having run first.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_from_info_s);
        initView();
    }

    private void initView() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras, every field stays null or 0, and the screen opens empty in recipient
        // mode.
        if (bundle != null) {
            fLng = bundle.getDouble("key_lng_f");
            fLat = bundle.getDouble("key_lat_f");
            fAddress = bundle.getString("key_address_f");
            fAddressDetail = bundle.getString("key_address_detail_f");
            fBuilding = bundle.getString("key_building_f");
            fUsername = bundle.getString("key_name_f");
            fMobile = bundle.getString("key_phone_f");

            tLng = bundle.getDouble("key_lng_t");
            tLat = bundle.getDouble("key_lat_t");
            tAddress = bundle.getString("key_address_t");
            tAddressDetail = bundle.getString("key_address_detail_t");
            tBuilding = bundle.getString("key_building_t");
            tUsername = bundle.getString("key_name_t");
            tMobile = bundle.getString("key_phone_t");

            orderType = bundle.getString("key_order_type");
            parkId = bundle.getString("key_park_id");
            parkName = bundle.getString("key_park_name");

            infoType = bundle.getString("key_info_type");

            mType = bundle.getInt("key_type");
        }

        tvAddress = (TextView) findViewById(R.id.tv_address);

        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);

        etHouseNum = (EditText) findViewById(R.id.et_house_num);

        etName = (MyNameEditText) findViewById(R.id.et_name);

        etPhone = (EditText) findViewById(R.id.et_phone);
        ivContact = (ImageView) findViewById(R.id.iv_contact);
        ivContact.setOnClickListener(this);

        tvSwith = (TextView) findViewById(R.id.tv_swith);
        tvSwith.setOnClickListener(this);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);

        tvPhone = (TextView) findViewById(R.id.tv_phone);

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        tvName = (TextView) findViewById(R.id.tv_name);

        // The history screen is told which list to show ("1" sender, "2" recipient). Its pick
        // returns under request code 3000 and is handled in onActivityResult.
        titlebarView.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("1".equals(infoType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_type", "1");
                    UIManager.turnToActForresult(OrderInfoActivity.this, HistoryInfoActivity.class, 3000, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_type", "2");
                    UIManager.turnToActForresult(OrderInfoActivity.this, HistoryInfoActivity.class, 3000, bundle);
                }
            }
        });

        if ("1".equals(infoType)) {
            tvPhone.setText("发货人手机号码");
            tvName.setText("发货人姓名");
        } else {
            tvPhone.setText("收货人手机号码");
            tvName.setText("收货人姓名");
        }
        // Runs last, because it needs titlebarView, tvSwith and the input fields already bound.
        setInfoData();
    }

    /**
     * Shows only the edited party's values. Empty values leave the layout's defaults in place. The
     * phone length picks the toggle state: exactly 11 characters means mobile mode, and any other
     * length means landline mode. This changes isTel and the toggle text, but not the input length
     * filter.
     */
    public void setInfoData() {
        if ("1".equals(infoType)) {
            titlebarView.setTitleName("完善发货人信息");
            titlebarView.setRightText("发货历史");
            if (!TextUtils.isEmpty(fAddress)) {
                tvAddress.setText(fAddress);
            }
            if (!TextUtils.isEmpty(fBuilding)) {
                etHouseNum.setText(fBuilding);
            }
            if (!TextUtils.isEmpty(fUsername)) {
                etName.setText(fUsername);
            }
            if (!TextUtils.isEmpty(fMobile)) {
                etPhone.setText(fMobile);
                // Example: a 10-character number such as "0101234567" sets isTel true and shows
                // the switch-to-mobile text, so submit will only check that it is non-empty.
                if (fMobile.length() == 11) {
                    isTel = false;
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    tvSwith.setText("切换手机");
                }
            }
        } else {
            titlebarView.setTitleName("完善收货人信息");
            titlebarView.setRightText("收货历史");
            if (!TextUtils.isEmpty(tAddress)) {
                tvAddress.setText(tAddress);
            }
            if (!TextUtils.isEmpty(tBuilding)) {
                etHouseNum.setText(tBuilding);
            }
            if (!TextUtils.isEmpty(tUsername)) {
                etName.setText(tUsername);
            }
            if (!TextUtils.isEmpty(tMobile)) {
                etPhone.setText(tMobile);
                if (tMobile.length() == 11) {
                    isTel = false;
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    tvSwith.setText("切换手机");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                submit();
                break;
            case R.id.iv_contact:
                // Opens the system picker over phone-number rows. The chosen row's URI comes back
                // under request code 1000.
                final Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(i, 1000);
                break;
            case R.id.ll_address:
                Bundle bundle = new Bundle();
                // The coordinates come from orderType, while key_info_type tells the search screen
                // which party is being edited. The two choices can differ.
                if ("1".equals(orderType)) {
                    bundle.putDouble("key_lng", fLng);
                    bundle.putDouble("key_lat", fLat);
                    bundle.putString("key_address", fAddress);
                    bundle.putString("key_address_detail", fAddressDetail);
                } else {
                    bundle.putDouble("key_lng", tLng);
                    bundle.putDouble("key_lat", tLat);
                    bundle.putString("key_address", tAddress);
                    bundle.putString("key_address_detail", tAddressDetail);
                }
                bundle.putString("key_info_type", infoType);
                // Started without a request code, so the address chosen there never reaches
                // onActivityResult. Only a code-200 event updates the address.
                UIManager.turnToAct(this, SearchAddressActivity.class, bundle);
                break;
            case R.id.tv_swith:
                // Toggles between mobile mode, with input capped at 11 characters, and landline
                // mode, capped at 12. The hint and toggle text follow the edited party and the new
                // mode.
                if (isTel) {
                    isTel = false;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if ("1".equals(infoType)) {
                        etPhone.setHint("发货人手机号码");
                    } else {
                        etPhone.setHint("收货人手机号码");
                    }
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    if ("1".equals(infoType)) {
                        etPhone.setHint("发货人座机号码");
                    } else {
                        etPhone.setHint("收货人座机号码");
                    }
                    tvSwith.setText("切换手机");
                }
                break;
        }

    }

    /**
     * Checks run in order: address, then name, then phone. The first failure shows a toast and
     * returns, leaving the screen open. The address is checked from the field, not the view,
     * because only history picks and events set it. The building is never required. Trimmed input
     * is stored into the fields before the later checks, so even a failed submit updates them.
     */
    private void submit() {
        LogUtils.d("=====infoType===" + infoType);
        if ("1".equals(infoType)) {
            if (TextUtils.isEmpty(fAddress)) {
                Toast.makeText(OrderInfoActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            fBuilding = etHouseNum.getText().toString().trim();
            fUsername = etName.getText().toString().trim();
            if (TextUtils.isEmpty(fUsername)) {
                Toast.makeText(OrderInfoActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            fMobile = etPhone.getText().toString().trim();
            // isTel decides which check applies. It is set by the toggle, by setInfoData, by a
            // contact pick and by a history pick.
            if (!isTel) {
                if (TextUtils.isEmpty(fMobile)) {
                    Toast.makeText(OrderInfoActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!VerifyCheck.isMobilePhoneVerify(fMobile)) {
                    Toast.makeText(OrderInfoActivity.this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(fMobile)) {
                    Toast.makeText(OrderInfoActivity.this, "座机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        } else {
            LogUtils.d("=====tAddress===" + tAddress);
            if (TextUtils.isEmpty(tAddress)) {
                Toast.makeText(OrderInfoActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            tBuilding = etHouseNum.getText().toString().trim();
            tUsername = etName.getText().toString().trim();
            if (TextUtils.isEmpty(tUsername)) {
                Toast.makeText(OrderInfoActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            tMobile = etPhone.getText().toString().trim();
            if (!isTel) {
                if (TextUtils.isEmpty(tMobile)) {
                    Toast.makeText(OrderInfoActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!VerifyCheck.isMobilePhoneVerify(tMobile)) {
                    Toast.makeText(OrderInfoActivity.this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(tMobile)) {
                    Toast.makeText(OrderInfoActivity.this, "座机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Carries both parties. The side not edited here keeps the values it arrived with, so the
        // caller receives a complete pair.
        Bundle bundle = new Bundle();
        bundle.putDouble("key_lng_f", fLng);
        bundle.putDouble("key_lat_f", fLat);
        bundle.putString("key_address_f", fAddress);
        bundle.putString("key_address_detail_f", fAddressDetail);
        bundle.putString("key_building_f", fBuilding);
        bundle.putString("key_name_f", fUsername);
        bundle.putString("key_phone_f", fMobile);

        bundle.putDouble("key_lng_t", tLng);
        bundle.putDouble("key_lat_t", tLat);
        bundle.putString("key_address_t", tAddress);
        bundle.putString("key_address_detail_t", tAddressDetail);
        bundle.putString("key_building_t", tBuilding);
        bundle.putString("key_name_t", tUsername);
        bundle.putString("key_phone_t", tMobile);

        // key_type 1 hands the bundle back to the caller that started this screen for a result,
        // and skips the park and order-type keys.
        if (mType == 1) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();
        } else {
            // When the other party's name is still empty, the bundle is posted as event code 100
            // and the screen closes, leaving the other side to be filled in elsewhere. When both
            // names are present, the order goes to OrdersConfirmActivity with the park and order
            // type added.
            if ("1".equals(infoType)) {
                if (TextUtils.isEmpty(tUsername)) {
                    EventBus.getDefault().post(new MessageEvent<Bundle>(100, bundle));
                    finish();
                } else {
                    bundle.putString("key_park_id", parkId);
                    bundle.putString("key_park_name", parkName);
                    bundle.putString("key_order_type", orderType);
                    UIManager.turnToAct(OrderInfoActivity.this, OrdersConfirmActivity.class, bundle);
                    finish();
                }
            } else {
                if (TextUtils.isEmpty(fUsername)) {
                    EventBus.getDefault().post(new MessageEvent<Bundle>(100, bundle));
                    finish();
                } else {
                    bundle.putString("key_park_id", parkId);
                    bundle.putString("key_park_name", parkName);
                    bundle.putString("key_order_type", orderType);
                    UIManager.turnToAct(OrderInfoActivity.this, OrdersConfirmActivity.class, bundle);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent changes nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                // 获得联系人信息
                String[] contacts = getPhoneContacts(data.getData());
                // Null when the query returned no cursor or no row.
                if (contacts != null) {

                    // 获得联系人姓名
                    String name = contacts[0];
                    // 获得联系人电话
                    String tel = contacts[1];
                    if (!TextUtils.isEmpty(name)) {
                        etName.setText(name);
                    }
                    if (!TextUtils.isEmpty(tel)) {
                        isTel = false;
                        // Spaces are stripped and mobile mode is forced whatever the length. For
                        // example, "139 1234 5678" becomes an 11-character entry under the
                        // 11-character filter.
                        etPhone.setText(tel.replace(" ", ""));
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        if ("1".equals(infoType)) {
                            etPhone.setHint("发货人手机号码");
                        } else {
                            etPhone.setHint("收货人手机号码");
                        }
                        tvSwith.setText("切换座机");
                    }
                }
            }
        } else if (requestCode == 3000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if ("1".equals(infoType)) {
                    // Address, detail and coordinates are always replaced, and missing keys give
                    // null or 0.0. Building, name and mobile are replaced only when the pick
                    // supplies a non-empty value, so earlier entries otherwise survive.
                    fAddress = bundle.getString("key_address");
                    fAddressDetail = bundle.getString("key_address_detail");
                    fLat = bundle.getDouble("key_lat");
                    fLng = bundle.getDouble("key_lng");

                    if (!TextUtils.isEmpty(fAddress)) {
                        tvAddress.setText(fAddress);
                    }
                    if (!TextUtils.isEmpty(bundle.getString("building"))) {
                        fBuilding = bundle.getString("building");
                        etHouseNum.setText(fBuilding);
                    }
                    if (!TextUtils.isEmpty(bundle.getString("username"))) {
                        fUsername = bundle.getString("username");
                        etName.setText(fUsername);
                    }
                    if (!TextUtils.isEmpty(bundle.getString("mobile"))) {
                        // Stored as received, spaces included. submit later rereads the number
                        // from etPhone, where the spaces are already removed.
                        fMobile = bundle.getString("mobile");
                    }
                    // The mobile-versus-landline decision uses the length after spaces are
                    // removed. Landline mode here limits the field to 8 characters, unlike the 12
                    // set by the toggle.
                    if (!TextUtils.isEmpty(fMobile)) {
                        if (fMobile.replace(" ", "").length() == 11) {
                            isTel = false;
                            etPhone.setText(fMobile.replace(" ", ""));
                            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            etPhone.setHint("发货人手机号码");
                            tvSwith.setText("切换座机");
                        } else {
                            isTel = true;
                            etPhone.setText(fMobile.replace(" ", ""));
                            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                            etPhone.setHint("发货人座机号码");
                            tvSwith.setText("切换手机");
                        }
                    }
                } else {
                    tAddress = bundle.getString("key_address");
                    tAddressDetail = bundle.getString("key_address_detail");
                    tLat = bundle.getDouble("key_lat");
                    tLng = bundle.getDouble("key_lng");

                    if (!TextUtils.isEmpty(tAddress)) {
                        tvAddress.setText(tAddress);
                    }
                    if (!TextUtils.isEmpty(bundle.getString("building"))) {
                        tBuilding = bundle.getString("building");
                        etHouseNum.setText(tBuilding);
                    }
                    if (!TextUtils.isEmpty(bundle.getString("username"))) {
                        tUsername = bundle.getString("username");
                        etName.setText(tUsername);
                    }
                    if (!TextUtils.isEmpty(bundle.getString("mobile"))) {
                        tMobile = bundle.getString("mobile");
                    }
                    if (!TextUtils.isEmpty(tMobile)) {
                        if (tMobile.replace(" ", "").length() == 11) {
                            isTel = false;
                            etPhone.setText(tMobile.replace(" ", ""));
                            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            etPhone.setHint("收货人手机号码");
                            tvSwith.setText("切换座机");
                        } else {
                            isTel = true;
                            etPhone.setText(tMobile.replace(" ", ""));
                            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                            etPhone.setHint("收货人座机号码");
                            tvSwith.setText("切换手机");
                        }
                    }

                }
            }
        }

    }

    /**
     * 得到手机通讯录联系人信息
     */
    private String[] getPhoneContacts(Uri uri) {
        // Reads the first row at the picked URI. Index 0 holds the display name and index 1 the
        // number, either of which can be null. Returns null when there is no row.
        String[] contact = new String[2];
        // 取得电话本中开始一项的光标
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // 取得联系人姓名
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // 取得电话号码
            contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // The cursor is closed on both the found and not-found paths before returning.
            cursor.close();
            return contact;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Delivered on the main thread, so the handler can set tvAddress directly. Only code 200 is
     * acted on, and any other code falls through unhandled.
     */
    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case 200:
                Bundle bundle = event.getBundle();
                if (bundle != null) {
                    if ("1".equals(infoType)) {
                        // Replaces only the edited party's address, detail and coordinates.
                        // Building, name and phone are left as entered. Missing keys reset the
                        // fields to null or 0.0, and tvAddress keeps its old text when the new
                        // address is empty.
                        fAddress = bundle.getString("key_address");
                        fAddressDetail = bundle.getString("key_address_detail");
                        fLat = bundle.getDouble("key_lat");
                        fLng = bundle.getDouble("key_lng");
                        if (!TextUtils.isEmpty(fAddress)) {
                            tvAddress.setText(fAddress);
                        }
                    } else {
                        tAddress = bundle.getString("key_address");
                        tAddressDetail = bundle.getString("key_address_detail");
                        tLat = bundle.getDouble("key_lat");
                        tLng = bundle.getDouble("key_lng");
                        if (!TextUtils.isEmpty(tAddress)) {
                            tvAddress.setText(tAddress);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate. Without it, the destroyed activity would stay
        // subscribed and keep receiving code-200 events.
        EventBus.getDefault().unregister(this);
    }
}
