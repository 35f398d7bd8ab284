/*
 * Collects the sender's details and returns them to the caller: an address chosen in
 * QFromAddressActivity, an optional house number, a name and a phone number that can be typed in
 * or picked from the device contacts. Intent extras prefill the screen through initView and
 * setInfoData. The isTel flag switches the phone field between mobile mode (11-character limit,
 * format check) and landline mode (12-character limit, only a non-empty check), and submit
 * validates by that flag. On confirm, a key_type of 0 posts a DeliveryBean on EventBus; any other
 * value returns the same data as extras with RESULT_OK.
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

import org.greenrobot.eventbus.EventBus;

/**
 * 寄件信息
 */
public class QFromInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivContact;
    private MyNameEditText etName;
    private TextView tvSwith;
    private TextView tvPhone;
    private TextView tvAddress;
    private LinearLayout llAddress;
    private EditText etHouseNum;
    private EditText etPhone;
    private Button btConfirm;
    private String mAddress;
    private String mAddressDetail;
    private double mLat;
    private double mLng;
    private int mType;
    /**
     * These three fields only carry incoming extras into setInfoData; submit and onActivityResult
     * declare locals with the same names, so the values they read come from the views instead.
     */
    private String phone;
    private String house;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_info_q);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives 0.0 for the coordinates and 0 for key_type, so a caller that
            // sends no key_type gets the EventBus path in submit.
            mLng = bundle.getDouble("key_lng");
            mLat = bundle.getDouble("key_lat");
            mAddress = bundle.getString("key_address");
            mAddressDetail = bundle.getString("key_address_detail");
            house = bundle.getString("key_house");
            name = bundle.getString("key_name");
            phone = bundle.getString("key_phone");
            mType = bundle.getInt("key_type");
        }
        LogUtils.d("========bean.getLng()======" + mLng);
        LogUtils.d("========bean.getLat()======" + mLat);

        tvAddress = findViewById(R.id.tv_address);
        llAddress = findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);

        etHouseNum = findViewById(R.id.et_house_num);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        ivContact = findViewById(R.id.iv_contact);
        ivContact.setOnClickListener(this);

        tvSwith = findViewById(R.id.tv_swith);
        tvSwith.setOnClickListener(this);

        btConfirm = findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);

        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText("发货人手机号码");
        // Runs after every view lookup, because setInfoData writes into tvAddress, etHouseNum,
        // etName, etPhone and tvSwith.
        setInfoData();
    }

    public void setInfoData() {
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
            // The mode comes from the prefilled length only: "13800138000" has 11 characters and
            // gives mobile mode, while "0755-1234567" has 12 and gives landline mode. Only the
            // flag and the toggle label change here; the field's length filter is not touched.
            if (phone.length() == 11) {
                isTel = false;
                tvSwith.setText("切换座机");
            } else {
                isTel = true;
                tvSwith.setText("切换手机");
            }

        }
    }

    /**
     * false means mobile mode. It decides the toggle label, the length filter set by the toggle
     * and by a contact pick, and which checks submit runs.
     */
    private boolean isTel = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_contact:
                //跳转到通讯录
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Request code 1000 is matched in onActivityResult, which fills in the name and
                // the number.
                startActivityForResult(intent, 1000);

                break;

            case R.id.tv_swith:
                if (isTel) { //座机切换到手机
                    isTel = false;

                    //设置只能输入11位
                    InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                    // setFilters replaces the field's whole filter array, so this 11-character
                    // limit takes the place of any earlier one.
                    etPhone.setFilters(filters);
                    etPhone.setHint("发货人手机号码");

                    tvSwith.setText("切换座机");

                } else { //手机切换到座机
                    isTel = true;

                    //设置只能输入12位【固定电话】：0XXX-XXXXXXX（3位区号 + 7-8位电话个号）
                    InputFilter[] filters = {new InputFilter.LengthFilter(12)};
                    etPhone.setFilters(filters);
                    etPhone.setHint("发货人座机号码");

                    tvSwith.setText("切换手机");
                }


                break;

            case R.id.ll_address:
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lat", mLat);
                bundle.putDouble("key_lng", mLng);
                bundle.putString("key_address", mAddress);
                bundle.putString("key_address_detail", mAddressDetail);
                // The current position and address are passed on so the picker opens where the
                // user already is. Its result comes back under request code 2000.
                bundle.putInt("key_type", 1);
                UIManager.turnToActForresult(QFromInfoActivity.this, QFromAddressActivity.class, 2000, bundle);
                break;

            case R.id.bt_confirm:
                submit();
                break;

        }
    }

    private void submit() {
        // mAddress is set only from extras or from the picker result, never from a view, so a user
        // who never picks an address cannot submit.
        if (TextUtils.isEmpty(mAddress)) {
            Toast.makeText(QFromInfoActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(QFromInfoActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = etPhone.getText().toString().trim();
        // Only mobile numbers get the VerifyCheck format check. A landline number passes once it
        // is non-empty, and it is only limited to 12 characters if the toggle set that filter.
        if (!isTel) { //手机号码校验

            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(QFromInfoActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                Toast.makeText(QFromInfoActivity.this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {

            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(QFromInfoActivity.this, "座机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // The house number is optional and may be an empty string in the result.
        String house = etHouseNum.getText().toString().trim();

        // key_type is not sent back in the result extras. The caller gets the rest of the fields
        // under the same keys it used to prefill this screen.
        if (mType == 0) {
            DeliveryBean bean = new DeliveryBean();
            bean.setLat(mLat);
            bean.setLng(mLng);
            bean.setAddress(mAddress);
            bean.setAddressDetail(mAddressDetail);
            bean.setHouse(house);
            bean.setName(name);
            bean.setPhone(phone);
            bean.setCode(101);
            // The EventBus path gives no result to the activity that started this one. Delivery
            // depends on a subscriber being registered for DeliveryBean.
            EventBus.getDefault().post(bean);
            finish();
        } else {

            Bundle bundle = new Bundle();
            bundle.putDouble("key_lat", mLat);
            bundle.putDouble("key_lng", mLng);
            bundle.putString("key_address", mAddress);
            bundle.putString("key_address_detail", mAddressDetail);
            bundle.putString("key_house", house);
            bundle.putString("key_name", name);
            bundle.putString("key_phone", phone);
            Intent i = new Intent();
            i.putExtras(bundle);
            setResult(RESULT_OK, i);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择联系人回调
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri contactData = data.getData();
                String[] contacts = getPhoneContacts(contactData);
                if (contacts != null) {
                    String name = contacts[0];
                    String phone = contacts[1];
                    if (!TextUtils.isEmpty(name)) {
                        etName.setText(name);
                    }

                    if (!TextUtils.isEmpty(phone)) {
                        // Spaces are stripped, so "138 0013 8000" becomes "13800138000". The field
                        // is then forced into mobile mode whatever the length of the number.
                        etPhone.setText(phone.replace(" ", ""));
                        //设置只能输入11位，手机号码
                        isTel = false;
                        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                        etPhone.setFilters(filters);
                        etPhone.setHint("发货人手机号码");
                        tvSwith.setText("切换座机");
                    }
                }
            }

            //选取地址回调
        } else if (requestCode == 2000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mAddress = bundle.getString("key_address");
                mAddressDetail = bundle.getString("key_address_detail");
                mLat = bundle.getDouble("key_lat");
                mLng = bundle.getDouble("key_lng");
                if (!TextUtils.isEmpty(mAddress)) {
                    tvAddress.setText(mAddress);
                }
            }
        }
    }

    /**
     * 读取联系人
     *
     * @param uri
     */
    private String[] getPhoneContacts(Uri uri) {
        // Returns [display name, number] from the first row of the picked contact URI, or null
        // when the query gives no cursor or no rows.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            int numFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numFieldColumnIndex);
            // The cursor is closed on both paths before returning.
            cursor.close();
            return contact;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }
}
