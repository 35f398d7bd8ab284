/*
 * Edits the sender details of the DeliveryBean passed in under "key_from_bean": address, house
 * number, name, and a phone number that can be a mobile or a landline. Address choice goes to
 * SFromAddressActivity with request 2000, and contact choice goes to the system phone picker with
 * request 1000. Both results return through onActivityResult and are written into the bean or the
 * input fields. On confirm, submit validates the inputs and then finishes in one of two ways set
 * by "key_type": it posts the updated bean on the default EventBus, or it returns the values as
 * result extras. The isTel flag is shared by setInfoData, onClick, submit and onActivityResult,
 * and it decides which phone rules apply.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.app.Activity;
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
 * 寄件人
 */
public class SFromInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llAddress;
    private TextView tvAddress;
    private EditText etHouseNum;
    private MyNameEditText etName;
    private EditText etPhone;
    private ImageView ivContact;
    private TextView tvSwith;
    private Button btConfirm;
    private TextView tvPhone;
    /**
     * true means the phone field is in landline mode (12-character filter, only emptiness
     * checked); false means mobile mode (11-character filter, format checked by VerifyCheck).
     */
    private boolean isTel;
    /**
     * 0 makes submit post the edited bean through EventBus; any other value makes it return a
     * result Intent. It stays 0 when the intent has no extras.
     */
    private int mType;//0 刷新数据 1 发送数据
    /**
     * Read from the extras. The picked address is written into it, and submit reads it again, so
     * the location chosen in the picker travels with this object.
     */
    private DeliveryBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_info_s);
        initView();
    }

    private void initView() {
        // Extras are read before the views are bound and before setInfoData, which reads bean.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            bean = (DeliveryBean) extras.getSerializable("key_from_bean");
            mType = extras.getInt("key_type");
        }
        tvAddress = (TextView) this.findViewById(R.id.tv_address);
        llAddress = (LinearLayout) this.findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);
        etHouseNum = (EditText) this.findViewById(R.id.et_house_num);
        etName = (MyNameEditText) this.findViewById(R.id.et_name);
        etPhone = (EditText) this.findViewById(R.id.et_phone);
        ivContact = (ImageView) this.findViewById(R.id.iv_contact);
        ivContact.setOnClickListener(this);
        tvSwith = (TextView) this.findViewById(R.id.tv_swith);
        tvSwith.setOnClickListener(this);
        btConfirm = (Button) this.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setText("发货人手机号码");
        // Called last because it writes into the views bound above.
        setInfoData();
    }

    /**
     * Copies each nonempty bean field into its view and leaves the view unchanged when a value is
     * empty. The phone's length picks the mode: exactly 11 characters (an 11-digit mobile) sets
     * isTel false, and any other length (for example an 8-digit landline) sets isTel true. Only
     * the flag and the toggle label change here, not the input filter.
     */
    public void setInfoData() {
        if (!TextUtils.isEmpty(bean.getAddress())) {
            tvAddress.setText(bean.getAddress());
        }
        if (!TextUtils.isEmpty(bean.getHouse())) {
            etHouseNum.setText(bean.getHouse());
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            etName.setText(bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getPhone())) {
            etPhone.setText(bean.getPhone());
            if (bean.getPhone().length() == 11) {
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
                //选择地址
                LogUtils.d("========bean.getLng()======" + bean.getLng());
                LogUtils.d("========bean.getLat()======" + bean.getLat());
                // Passes the current coordinates and address so the picker can start from them;
                // its result returns under request code 2000.
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng", bean.getLng());
                bundle.putDouble("key_lat", bean.getLat());
                bundle.putString("key_address", bean.getAddress());
                bundle.putString("key_address_detail", bean.getAddressDetail());
                UIManager.turnToActForresult(this, SFromAddressActivity.class, 2000, bundle);
                break;
            case R.id.iv_contact:
                //进入本机电话本
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Request code 1000 is matched in onActivityResult, which reads the name and
                // number of the picked phone row.
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_swith:
                //座机换手机的切换
                if (isTel) {
                    isTel = false;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    etPhone.setHint("发货人手机号码");
                    tvSwith.setText("切换座机");
                } else {
                    isTel = true;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    etPhone.setHint("发货人座机号码");
                    tvSwith.setText("切换手机");
                }
                break;
            case R.id.bt_confirm:
                submit();
                break;
        }
    }

    /**
     * Checks the address, the name and then the phone, stopping at the first failure with a toast.
     * The address check runs only when bean is non-null. In mobile mode the phone must be nonempty
     * and pass isMobilePhoneVerify; in landline mode it only has to be nonempty. The house number
     * is optional and may be empty.
     */
    private void submit() {
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getAddress())) {
                Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (!isTel) {
            //手机号码
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                Toast.makeText(this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "座机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String house = etHouseNum.getText().toString().trim();
        // The edited fields are written into the same bean object, its code is set to 100, and the
        // bean is posted for EventBus subscribers. Its address fields already hold whatever
        // onActivityResult stored.
        if (mType == 0) {
            bean.setHouse(house);
            bean.setName(name);
            bean.setPhone(phone);
            bean.setCode(100);
            EventBus.getDefault().post(bean);
            finish();
        } else {
            // The values go back to the caller through setResult. The address id and coordinates
            // come from the bean, and the typed fields come from the inputs.
            Bundle bundle = new Bundle();
            bundle.putDouble("key_lat", bean.getLat());
            bundle.putDouble("key_lng", bean.getLng());
            bundle.putString("key_address_id", bean.getAddressId());
            bundle.putString("key_address", bean.getAddress());
            bundle.putString("key_address_detail", bean.getAddressDetail());
            bundle.putString("key_house", house);
            bundle.putString("key_name", name);
            bundle.putString("key_phone", phone);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Request 1000 is handled only on RESULT_OK, while request 2000 does not check resultCode and
     * needs only data carrying extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String[] dataArr = getPhoneContacts(data.getData());
                    if (dataArr != null) {
                        String name = dataArr[0];
                        String phone = dataArr[1];
                        if (!TextUtils.isEmpty(name)) {
                            etName.setText(name);
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            isTel = false;
                            // Spaces are stripped from the contact's number, so a number grouped
                            // with spaces becomes one run of digits. The field is then forced into
                            // mobile mode with an 11-character filter, whatever the number's
                            // length.
                            etPhone.setText(phone.replace(" ", ""));
                            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            etPhone.setHint("发货人手机号码");
                            tvSwith.setText("切换座机");
                        }
                    }
                }
            }
        } else if (requestCode == 2000) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String address = extras.getString("key_address");
                    String addressDetail = extras.getString("key_address_detail");
                    double lat = extras.getDouble("key_lat");
                    double lng = extras.getDouble("key_lng");
                    String addressId = extras.getString("key_address_id");
                    // Stores the picked location in bean so that submit's address check and its
                    // outgoing extras use it. The address text view changes only when the new
                    // address is nonempty.
                    bean.setLng(lng);//经度
                    bean.setLat(lat);
                    bean.setAddressId(addressId);
                    bean.setAddress(address);
                    bean.setAddressDetail(addressDetail);
                    if (!TextUtils.isEmpty(address)) {
                        tvAddress.setText(address);
                    }
                }
            }
        }
    }

    /**
     * Queries the returned URI and reads the display-name and number columns of the first row into
     * a two-element array [name, number]. It returns null when the cursor is null or has no rows,
     * and it closes the cursor on both paths.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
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
