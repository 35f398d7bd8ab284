/*
 * Runs a form where the user fills in the address, house number, name and phone of one party of a
 * delivery, chosen by the "key_type" extra ("1" to "4"). Types 1 and 3 edit fBean and types 2 and
 * 4 edit sBean, and both beans come from the launching intent. initView reads the extras and sets
 * labels, then setInfoData prefills the form from the chosen bean. The user can import a contact,
 * switch between mobile and landline entry, and (for types 1 and 2) pick an address, which comes
 * back through onActivityResult. On confirm, submit validates the input, writes it into the bean,
 * and either posts fBean on EventBus (types 1, 3) or opens the orders screen with both beans
 * (types 2, 4), then finishes.
 */
package com.mirorix.pigeonpost.ui.home.activity;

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
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.MyNameEditText;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;

import org.greenrobot.eventbus.EventBus;

/**
 * @文件描述： 填写信息
 */

public class ToInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Type string from "key_type". It picks the labels, which bean is prefilled and edited, and
     * what confirm does. Any value other than "1" to "4" leaves the layout's default labels, and
     * confirm then validates but does nothing.
     */
    private String mType;

    private TitleBarView titlebarView;
    private TextView tvAddress;
    private EditText etHouseNum;
    private MyNameEditText etName;
    private EditText etPhone;
    private ImageView ivContact;
    private TextView tvSwith;
    private Button btConfirm;

    private LinearLayout llAddress;
    private TextView tvName;
    private TextView tvPhone;

    //from数据
    private DeliveryBean fBean;
    //to数据
    private DeliveryBean sBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_info);

        initView();

    }

    private void initView() {
        // Extras are read before the views are set up, because setInfoData depends on mType and
        // the beans. Without extras, mType and both beans stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getString("key_type");
            fBean = (DeliveryBean) bundle.getSerializable("key_from_bean");
            sBean = (DeliveryBean) bundle.getSerializable("key_to_bean");
        }
        LogUtils.d("填写信息页面mType：" + mType);

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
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
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        // Types 2 and 4 show the same field labels and differ only in the title.
        if ("1".equals(mType)) {
            titlebarView.setTitleName("完善发货人地信息");
            tvName.setText("发货人姓名");
            tvPhone.setText("发货人手机号码");
        } else if ("2".equals(mType)) {
            titlebarView.setTitleName("收件信息");
            tvName.setText("收货人姓名");
            tvPhone.setText("收货人手机号码");
        } else if ("3".equals(mType)) {
            titlebarView.setTitleName("完善取货地信息");
            tvName.setText("取货联系人姓名");
            tvPhone.setText("取货联系人手机号码");
        } else if ("4".equals(mType)) {
            titlebarView.setTitleName("完善收货人信息");
            tvName.setText("收货人姓名");
            tvPhone.setText("收货人手机号码");
        }

        // Must run after the views are found and mType is set, because it writes into those views.
        setInfoData();
    }

    /**
     * 根据条件设置数据展示
     */
    public void setInfoData() {
        // Each non-empty bean field overwrites the matching view. Empty fields keep whatever the
        // layout shows.
        if ("1".equals(mType) || "3".equals(mType)) {//发货人
            if (!TextUtils.isEmpty(fBean.getAddress())) {
                tvAddress.setText(fBean.getAddress());
            }

            if (!TextUtils.isEmpty(fBean.getHouse())) {
                etHouseNum.setText(fBean.getHouse());
            }

            if (!TextUtils.isEmpty(fBean.getName())) {
                etName.setText(fBean.getName());
            }

            if (!TextUtils.isEmpty(fBean.getPhone())) {
                etPhone.setText(fBean.getPhone());
                //判断切换
                if (fBean.getPhone().length() == 11) {
                    isTel = false;
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    tvSwith.setText("切换手机");
                }
            }
        } else if ("2".equals(mType) || "4".equals(mType)) {
            if (!TextUtils.isEmpty(sBean.getAddress())) {
                tvAddress.setText(sBean.getAddress());
            }

            if (!TextUtils.isEmpty(sBean.getHouse())) {
                etHouseNum.setText(sBean.getHouse());
            }

            if (!TextUtils.isEmpty(sBean.getName())) {
                etName.setText(sBean.getName());
            }

            if (!TextUtils.isEmpty(sBean.getPhone())) {
                etPhone.setText(sBean.getPhone());
                //判断切换
                if (sBean.getPhone().length() == 11) {
                    isTel = false;
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    tvSwith.setText("切换手机");
                }
            }
        }
    }

    /**
     * True when the phone field is in landline mode, which skips the mobile format check in
     * submit. It starts false, so a form with no prefilled phone begins in mobile mode.
     */
    private boolean isTel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address://地址
                // Only types 1 and 2 open the address picker. The request codes 2000 and 3000 tell
                // onActivityResult whether to update fBean or sBean. For types 3 and 4 the tap
                // does nothing.
                if ("1".equals(mType)) {
                    UIManager.turnToSelectAddressActivity(this, fBean.getLng(), fBean.getLat(), fBean.getAddress(), 2000);
                } else if ("2".equals(mType))
                    UIManager.turnToSelectAddressActivity(this, sBean.getLng(), sBean.getLat(), sBean.getAddress(), 3000);
                break;
            case R.id.iv_contact://通讯簿
                // Opens a picker over phone-number rows. The result comes back under request code
                // 1000.
                Intent intent = new Intent(
                        "android.intent.action.PICK",
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_swith:
                // Each tap flips the mode. setFilters replaces all filters on etPhone, capping
                // input at 11 characters for mobile or 8 for landline.
                if (isTel) {
                    isTel = false;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    etPhone.setHint("手机号码");
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    etPhone.setHint("座机号码");
                    tvSwith.setText("切换手机");
                }
                break;
            case R.id.bt_confirm:
                submit();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the name must be non-empty,
     * then the phone must be non-empty, then, only in mobile mode, the phone must pass
     * VerifyCheck. A landline number gets only the emptiness check.
     */
    private void submit() {
        //判断输入
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isTel) {
            if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                Toast.makeText(this, "电话输入不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        LogUtils.d("============mType========" + mType);
        // The house number is stored even when it is blank. Types 1 and 3 return to the caller
        // through an EventBus post of fBean. Types 2 and 4 open the orders screen with mode "1" or
        // "2", carrying both beans.
        if ("1".equals(mType)) {
            String house = etHouseNum.getText().toString().trim();
            fBean.setHouse(house);
            fBean.setName(name);
            fBean.setPhone(phone);
            EventBus.getDefault().post(fBean);
            finish();
        } else if ("2".equals(mType)) {
            //保存
            String house = etHouseNum.getText().toString().trim();
            sBean.setHouse(house);
            sBean.setName(name);
            sBean.setPhone(phone);
            UIManager.turnToOrdersActivity(this, "1", fBean, sBean);
            finish();
        } else if ("3".equals(mType)) {//取货地址
            String house = etHouseNum.getText().toString().trim();
            fBean.setHouse(house);
            fBean.setName(name);
            fBean.setPhone(phone);
            EventBus.getDefault().post(fBean);
            finish();
        } else if ("4".equals(mType)) {//收货地址
            //保存
            String house = etHouseNum.getText().toString().trim();
            sBean.setHouse(house);
            sBean.setName(name);
            sBean.setPhone(phone);
            UIManager.turnToOrdersActivity(this, "2", fBean, sBean);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact result checks for RESULT_OK. The address results (2000, 3000) are
        // handled whenever data is present.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // 获得通讯录中联系人的URI
            if (data != null) {
                // Element 0 is the name and element 1 is the number. The fields are filled only
                // when a number is present, and all spaces are removed, so "010 1234 5678" becomes
                // "01012345678". Importing a contact does not change isTel.
                String strings[] = getPhoneContacts(data.getData());
                if (strings != null) {
                    String number = strings[1];
                    if (!TextUtils.isEmpty(number)) {
                        etName.setText(strings[0]);
                        etPhone.setText(number.replace(" ", ""));
                    }
                }
            }
        } else if (requestCode == 2000) {
            // Request 2000 writes fBean and request 3000 writes sBean. Missing coordinates read as
            // 0.0, and a missing address is stored as null. The address label changes only for a
            // non-empty address, so a blank result leaves the old text on screen while the bean
            // loses its address.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String address = bundle.getString("key_address");
                    double lat = bundle.getDouble("key_lat");
                    double lng = bundle.getDouble("key_lng");
                    fBean.setLng(lng);
                    fBean.setLat(lat);
                    fBean.setAddress(address);
                    if (!TextUtils.isEmpty(address)) {
                        tvAddress.setText(address);
                    }
                }
            }
        } else if (requestCode == 3000) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String address = bundle.getString("key_address");
                    double lat = bundle.getDouble("key_lat");
                    double lng = bundle.getDouble("key_lng");
                    sBean.setLng(lng);
                    sBean.setLat(lat);
                    sBean.setAddress(address);
                    if (!TextUtils.isEmpty(address)) {
                        tvAddress.setText(address);
                    }
                }
            }
        }
    }

    /**
     * Queries the picked URI and reads the display name and number from the first row, looking the
     * columns up by name. Returns null if the query yields no cursor or no rows.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);
            cursor.close();
            return contact;
        }
        return null;
    }

}
