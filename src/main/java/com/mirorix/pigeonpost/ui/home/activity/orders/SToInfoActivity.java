/*
 * Collects the recipient's address, house number, name and phone for an order, starting from
 * values passed in the launching Intent. The address row opens SToAddressActivity under request
 * 2000, and the contact icon opens the system phone-contact picker under request 1000;
 * onActivityResult writes both answers back into the fields and views. The switch label toggles
 * isTel, which sets both the phone input's length limit and the check submit applies. submit
 * validates the form, then either starts OrdersActivity with a DeliveryBean built from it or, when
 * key_type was nonzero, hands the same keys back to the caller as its result.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.content.ContentResolver;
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
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;

/**
 * 填写物流信息
 */

public class SToInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAddress;
    private LinearLayout llAddress;
    private EditText etHouseNum;
    private MyNameEditText etName;
    private ImageView ivContact;
    private TextView tvPhone;
    private EditText etPhone;
    private TextView tvSwith;
    private Button btConfirm;

    /**
     * Address title, detail and coordinates of the chosen destination; filled from the launch
     * extras and replaced by the address picker's result.
     */
    private String mAddress;
    private String mAddressDetail;
    private double mLat;
    private double mLng;
    /**
     * Read from key_type; 0 makes submit open OrdersActivity, any other value makes it return a
     * result and close.
     */
    private int mType;
    private String name;
    private String phone;
    private String house;
    /**
     * True means landline mode (12-character limit, only a non-empty check); false means mobile
     * mode (11-character limit plus VerifyCheck.isMobilePhoneVerify).
     */
    private boolean isTel;
    private String parkId;
    private String parkName;
    /**
     * Sender-side bean received as key_from_bean; it is only passed on to OrdersActivity.
     */
    private DeliveryBean bean;
    private String mAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_info_s);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Every key is optional; with no extras the doubles stay 0.0, the strings null and mType
        // 0, so submit takes the OrdersActivity path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLat = bundle.getDouble("key_lat");
            mLng = bundle.getDouble("key_lng");
            mAddressId = bundle.getString("key_address_id");
            mAddress = bundle.getString("key_address");
            mAddressDetail = bundle.getString("key_address_detail");
            house = bundle.getString("key_house");
            name = bundle.getString("key_name");
            phone = bundle.getString("key_phone");
            parkId = bundle.getString("key_park_id");
            parkName = bundle.getString("key_park_name");
            bean = (DeliveryBean) bundle.getSerializable(
                    "key_from_bean");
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
        LogUtils.d("=====填写收货信息===mLat======" + mLat);
        LogUtils.d("=====填写收货信息===mLng======" + mLng);
        tvPhone.setText("收货人手机号码");
        // Must run after the findViewById calls above, since it writes into those views.
        setInfoData();
    }

    /**
     * 设置解析好的信息
     */
    public void setInfoData() {
        // Only non-empty values overwrite the layout's defaults, so missing extras leave the views
        // untouched.
        if (!TextUtils.isEmpty(mAddress)) {
            tvAddress.setText(mAddress);
        }
        if (!TextUtils.isEmpty(house)) {
            etHouseNum.setText(house);
        }
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            // A prefilled number of exactly 11 characters is taken as mobile and anything else as
            // landline; a 12-character value, for example, sets isTel true and labels the switch
            // to offer mobile. Only the flag and label change here; the length filter stays as the
            // layout set it.
            if (phone.length() == 11) {
                isTel = false;
                tvSwith.setText("切换座机");
            } else {
                isTel = true;
                tvSwith.setText("切换手机");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // Sends the current coordinates and address so the picker can start from them,
                // with key_type 1 alongside.
                Bundle bundle = new Bundle();
                bundle.putInt("key_type", 1);
                bundle.putDouble("key_lng", mLng);
                bundle.putDouble("key_lat", mLat);
                bundle.putString("key_address", mAddress);
                bundle.putString("key_address_detail", mAddressDetail);
                // Request code 2000 matches the branch in onActivityResult that reads key_address,
                // key_address_detail, key_lat and key_lng back.
                UIManager.turnToActForresult(this,
                        SToAddressActivity.class,
                        2000,
                        bundle);
                break;
            case R.id.iv_contact:
                // Picking from Phone.CONTENT_URI returns a URI to a single phone row, which
                // getPhoneContacts queries once request 1000 comes back.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_swith:
                // Each tap flips the mode and swaps the length filter, hint and label together, so
                // the three always agree with isTel.
                if (isTel) {//座机切换手机
                    isTel = false;
                    etPhone.setFilters(new InputFilter[]{new InputFilter
                            .LengthFilter(11)});
                    etPhone.setHint("手机号码");
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    etPhone.setFilters(new InputFilter[]{new InputFilter
                            .LengthFilter(12)});
                    etPhone.setHint("座机号码");
                    tvSwith.setText("切换手机");
                }
                break;
            case R.id.bt_confirm://保存
                submit();
                break;
        }
    }

    /**
     * 保存
     */
    private void submit() {
        // Checks run in the order name, phone, address; the first failure shows a toast and
        // returns without leaving the screen. The house number is never required.
        String nameText = etName.getText().toString().trim();//姓名
        if (TextUtils.isEmpty(nameText)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneText = etPhone.getText().toString().trim();//手机
        // Mobile numbers must pass VerifyCheck.isMobilePhoneVerify, while landline numbers only
        // need to be non-empty.
        if (!isTel) {
            if (TextUtils.isEmpty(phoneText)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!VerifyCheck.isMobilePhoneVerify(phoneText)) {
                Toast.makeText(this,
                        "手机号码输入不正确",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(phoneText)) {
                Toast.makeText(this, "座机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String houseText = etHouseNum.getText().toString().trim();//门牌
        // Both branches need a non-empty address title; only the destination of the data differs.
        if (mType == 0) {
            if (TextUtils.isEmpty(mAddress)) {
                Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            // The incoming sender bean and the newly built recipient bean travel together, with
            // the park id and name passed through from the launch extras.
            bundle.putSerializable("key_from_bean", bean);
            DeliveryBean toBean = new DeliveryBean();
            toBean.setLng(mLng);
            toBean.setLat(mLat);
            toBean.setAddressId(mAddressId);
            toBean.setAddress(mAddress);
            toBean.setAddressDetail(mAddressDetail);
            toBean.setHouse(houseText);
            toBean.setName(nameText);
            toBean.setPhone(phoneText);
            bundle.putString("key_park_id", parkId);
            bundle.putString("key_park_name", parkName);
            bundle.putSerializable("key_to_bean", toBean);
            // key_type is put here as the string "1", not as the int this screen itself reads
            // under that key.
            bundle.putString("key_type", "1");
            UIManager.turnToAct(this, OrdersActivity.class, bundle);
            // finish removes this form from the back stack once OrdersActivity is started.
            finish();
        } else {
            if (TextUtils.isEmpty(mAddress)) {
                Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the same keys initView reads, so the caller can pass this result straight into
            // a new launch of this screen.
            Bundle bundle = new Bundle();
            bundle.putDouble("key_lat", mLat);
            bundle.putDouble("key_lng", mLng);
            bundle.putString("key_address_id", mAddressId);
            bundle.putString("key_address", mAddress);
            bundle.putString("key_address_detail", mAddressDetail);
            bundle.putString("key_house", houseText);
            bundle.putString("key_name", nameText);
            bundle.putString("key_phone", phoneText);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact-picker result: applied only when the user confirmed a choice.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                String[] contacts = getPhoneContacts(data.getData());
                if (contacts != null) {
                    // These locals shadow the name and phone fields; only the views change, and
                    // the fields keep their launch values.
                    String name = contacts[0];
                    String phone = contacts[1];
                    if (!TextUtils.isEmpty(name)) {
                        etName.setText(name);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        // A picked contact always switches the form to mobile mode with an
                        // 11-character filter, and spaces are stripped from the picked number
                        // before it is shown.
                        isTel = false;
                        etPhone.setText(phone.replace(" ", ""));
                        etPhone.setFilters(new InputFilter[]{new InputFilter
                                .LengthFilter(11)});
                        etPhone.setHint("发货人手机号码");
                        tvSwith.setText("切换座机");
                    }
                }
            }
        } else if (requestCode == 2000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mAddress = bundle.getString("key_address");
                mAddressDetail = bundle.getString(
                        "key_address_detail");
                mLat = bundle.getDouble("key_lat");
                mLng = bundle.getDouble("key_lng");
                // A null or empty title from the picker leaves the old address text on screen,
                // although mAddress itself has already been overwritten.
                if (!TextUtils.isEmpty(mAddress)) {
                    tvAddress.setText(mAddress);
                }
            }
        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 holds the display name and slot 1 the number; null is returned when the query
        // gives no cursor or no rows, which onActivityResult treats as nothing picked.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // Only the first row is read, and the cursor is closed on both the found and the empty
        // path.
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);
            cursor.close();
            return contact;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

}
