/*
 * Collects the recipient's details on one screen: address, house number, name, and a mobile or
 * landline number. initView reads the launching extras, binds the views and shows any address
 * passed in. onClick sends taps to the address picker (request 2000), the contact picker (request
 * 1000), the mobile/landline toggle, or submit. onActivityResult writes picked values into the
 * fields that submit later reads (mAddress, mAddressDetail, mLat, mLng, isTel). submit validates
 * the input, then either opens OrdersActivity with a new DeliveryBean or hands the values back to
 * the caller as a RESULT_OK result, depending on mType.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.app.Activity;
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
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.MyNameEditText;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;

/**
 * 收货人信息补充
 *
 */
public class QToInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llAddress;//地址
    private TextView tvAddress;//收货人地址
    private EditText etHouseNum;//门牌号
    private MyNameEditText etName;//姓名
    private EditText etPhone;//电话
    private ImageView ivContact;// 手机联系人
    private TextView tvSwith;//切换
    private TextView tvPhone;
    private Button btConfirm;//提交

    //是否是座机
    private boolean isTel;
    /**
     * Bean received under "key_from_bean". When mType is 0 it seeds the address picker and is
     * forwarded unchanged to OrdersActivity beside the new recipient bean.
     */
    private DeliveryBean bean;
    /**
     * Both coordinates default to 0.0 when the extras are missing or lack the key, and are
     * overwritten by each address-picker result.
     */
    private double mLat;
    private double mLng;
    private String name;
    private String phone;
    private String house;
    private String parkId;
    private String parkName;
    private String mAddress;
    private String mAddressDetail;
    /**
     * Chooses how submit finishes. 0 forwards to OrdersActivity and any other value returns a
     * result. It is also 0 when no extras were passed, because getInt defaults to 0.
     */
    private int mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_info_q);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Null when the key is absent, which skips the address check in submit.
            bean = (DeliveryBean) bundle.getSerializable("key_from_bean");
            mLng = bundle.getDouble("key_lng");
            mLat = bundle.getDouble("key_lat");
            mAddress = bundle.getString("key_address");
            mAddressDetail = bundle.getString("key_address_detail");
            house = bundle.getString("key_house");
            name = bundle.getString("key_name");
            phone = bundle.getString("key_phone");
            parkId = bundle.getString("key_park_id");
            parkName = bundle.getString("key_park_name");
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
        // The label text is set here rather than taken from the layout.
        tvPhone.setText("收货人手机号码");

        // Runs after the views are bound, because setInfoData writes into tvAddress.
        setInfoData();
    }

    public void setInfoData() {
        // An empty or missing address leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mAddress)) {
            tvAddress.setText(mAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // In mode 0 the picker starts from the bean's location, not from mLng/mLat, so
                // reopening it after a pick starts again from the bean's point.
                if (mType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("key_lng", bean.getLng());
                    bundle.putDouble("key_lat", bean.getLat());
                    bundle.putString("key_address", bean.getAddress());
                    bundle.putString("key_address_detail", bean.getAddressDetail());
                    UIManager.turnToActForresult(this, QToAddressActivity.class, 2000, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("key_lng", mLng);
                    bundle.putDouble("key_lat", mLat);
                    bundle.putString("key_address", mAddress);
                    bundle.putString("key_address_detail", mAddressDetail);
                    UIManager.turnToActForresult(this, QToAddressActivity.class, 2000, bundle);
                }

                break;
            case R.id.iv_contact:
                // Opens the system phone-number picker; the chosen row's URI comes back in
                // onActivityResult under request 1000.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_swith:
                // Each tap flips isTel. Mobile input is capped at 11 characters and landline input
                // at 12; submit reads isTel to pick the matching validation.
                if (isTel) {//是座机换成手机
                    isTel = false;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    etPhone.setHint("发货人手机号码");
                    tvSwith.setText("切换座机");

                } else {//是手机换成座机
                    isTel = true;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    etPhone.setHint("发货人座机号码");
                    tvSwith.setText("切换手机");

                }

                break;
            case R.id.bt_confirm:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // These locals shadow the fields of the same name, so the values typed on screen are what
        // gets submitted.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = etPhone.getText().toString().trim();
        // Mobile numbers must be non-empty and pass VerifyCheck. Landline numbers only need to be
        // non-empty.
        if (!isTel) {// 不是座机
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                Toast.makeText(this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {// 座机
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "座机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The house number is optional and may be submitted empty.
        String house = etHouseNum.getText().toString().trim();
        if (mType == 0) {
            // The address is required only when a bean was passed in; without one, an empty
            // mAddress still goes through.
            if (bean != null) {
                if (TextUtils.isEmpty(mAddress)) {
                    Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_from_bean", bean);
            DeliveryBean deliveryBean = new DeliveryBean();
            deliveryBean.setLng(mLng);
            deliveryBean.setLat(mLat);
            deliveryBean.setAddress(mAddress);
            deliveryBean.setAddressDetail(mAddressDetail);
            deliveryBean.setHouse(house);
            deliveryBean.setName(name);
            deliveryBean.setPhone(phone);
            bundle.putSerializable("key_to_bean", deliveryBean);
            // The type is sent as the string "2", not as an int.
            bundle.putString("key_type", "2");
            bundle.putString("key_park_id", parkId);
            bundle.putString("key_park_name", parkName);
            UIManager.turnToAct(this, OrdersActivity.class, bundle);
            // Finishing removes this screen, so going back from OrdersActivity skips it.
            finish();
        } else {
            // Returns every collected value under the same keys this activity reads in initView,
            // so the caller can pass them back in to reopen the form pre-filled.
            Bundle bundle = new Bundle();
            bundle.putDouble("key_lat", mLat);
            bundle.putDouble("key_lng", mLng);
            bundle.putString("key_address", mAddress);
            bundle.putString("key_address_detail", mAddressDetail);
            bundle.putString("key_house", house);
            bundle.putString("key_name", name);
            bundle.putString("key_phone", phone);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // 返回处理后的结果
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact result is used only when the user actually picked one (RESULT_OK with data).
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String[] contacts = getPhoneContacts(data.getData());
                if (contacts == null) {
                    return;
                }
                String name = contacts[0];
                String phone = contacts[1];

                if (!TextUtils.isEmpty(name)) {
                    etName.setText(name);
                }
                if (!TextUtils.isEmpty(phone)) {
                    // Any picked number switches the form back to mobile mode with the
                    // 11-character cap, even if landline mode was on.
                    isTel = false;
                    // Spaces are stripped, so "138 0013 8000" becomes "13800138000", which fits
                    // the 11-character cap.
                    etPhone.setText(phone.replace(" ", ""));
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    etPhone.setHint("发货人手机号码");
                    tvSwith.setText("切换座机");
                }
            }
        } else if (requestCode == 2000 && data != null) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                mAddress = bundle.getString("key_address");
                mAddressDetail = bundle.getString("key_address_detail");
                mLat = bundle.getDouble("key_lat");
                mLng = bundle.getDouble("key_lng");
                // The address fields are stored even when empty, but the label only changes for a
                // non-empty address.
                if (!TextUtils.isEmpty(mAddress)){
                    tvAddress.setText(mAddress);
                }
            }
        }
    }

    /**
     * 联系人姓名和号码,通过ContentResolver查询联系人数据库来实现
     *
     * @return 姓名和号码, 查询不到时为null
     */
    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 holds the display name and slot 1 the number.
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // Only the first row of the picked URI is read. A null or empty cursor gives null, which
        // onActivityResult treats as nothing picked.
        if (cursor != null && cursor.moveToFirst()) {
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);
            // The cursor is closed on both the success and the empty path.
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        return contact;
    }
}
