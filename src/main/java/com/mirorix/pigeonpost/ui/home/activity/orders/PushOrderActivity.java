/*
 * Shows a dispatched order in a dialog-styled activity. initView reads the order id, goods, phone,
 * service count, name, avatar, order number and deliverer number from the launching intent's
 * extras into fields, then fills the views from them. onClick reuses those same fields: the avatar
 * opens the deliverer's evaluation screen, the call button asks for confirmation and then
 * CALL_PHONE permission, and the order button opens order details and closes this screen. The
 * permissionsResult callback completes the call flow by dialing the stored phone once permission
 * for request code 1000 is granted.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.PermissionsUtils;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;
import com.mirorix.pigeonpost.framework.widget.CircleImageView;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.ui.mine.activity.DeliverEvaluateInfoActivity;
import com.mirorix.pigeonpost.ui.mine.activity.OrdersDetailsActivity;

/**
 * 派单页面
 *
 */

public class PushOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvNum;
    private TextView tvPhone;
    private TextView tvProduct;
    private TextView tvOrderNum;
    private TextView tvCall;
    private TextView tvOrder;
    private CircleImageView ivAvatar;
    private ImageView ivClose;

    /**
     * These strings stay null when the intent has no extras. Each is read under its own key in
     * initView (orderId under key_id) and later reused by onClick and the permission callback.
     */
    private String goods;//支持商品
    private String phone;//支持电话
    private String serviceCount;//特派员服务次数
    private String orderId;
    private String name;
    private String avatar;
    private String orderNum;
    private String deliverNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_order);
        // The window spans the full width and is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//使得弹框宽度铺满
        initView();
    }


    private void initView() {

        // Extras may be absent. In that case every field stays null and the views keep their
        // layout defaults, except tvName, which falls back below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("key_id");
            goods = bundle.getString("goods");
            phone = bundle.getString("phone");
            serviceCount = bundle.getString("serviceCount");
            name = bundle.getString("name");
            avatar = bundle.getString("avatar");
            orderNum = bundle.getString("orderNum");
            deliverNum = bundle.getString("deliverNum");
        }

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvProduct = (TextView) findViewById(R.id.tv_product);
        tvOrderNum = (TextView) findViewById(R.id.tv_orderNum);
        tvCall = (TextView) findViewById(R.id.tv_call);
        tvCall.setOnClickListener(this);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvOrder.setOnClickListener(this);

        // Each label is overwritten only when its value is non-empty, so a missing value leaves
        // whatever text the layout defines.
        if (!TextUtils.isEmpty(orderNum)) {
            tvOrderNum.setText(orderNum);
        }
        if (!TextUtils.isEmpty(goods)) {
            tvProduct.setText(goods);
        }
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        if (!TextUtils.isEmpty(serviceCount)) {
            // The count gets the suffix 次, so "12" is shown as "12次".
            tvNum.setText(serviceCount + "次");
        }

        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        } else {
            // A missing name shows the generic title 快送员 instead of an empty label.
            tvName.setText("快送员");
        }

        // Without an avatar string nothing is loaded and the view keeps its layout image;
        // otherwise GlideUtils.loadLoding gets the string and the default circle avatar resource.
        if (!TextUtils.isEmpty(avatar)) {
            GlideUtils.loadLoding(this, avatar, ivAvatar, R.mipmap.ic_default_avatar_cricle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_avatar://查看特派员评价记录
                // Without a deliverer number the tap does nothing; that number is the only value
                // passed to the evaluation screen.
                if (!TextUtils.isEmpty(deliverNum)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("deliverNum", deliverNum);
                    UIManager.turnToAct(this, DeliverEvaluateInfoActivity.class, bundle);
                }
                break;
            case R.id.tv_call://拨打电话

                // The confirmation dialog shows the number, and only onCommit (the user
                // confirming) starts the permission check. The request code 1000 passed here must
                // match the one checked in passPermissons.
                if(!TextUtils.isEmpty(phone)){
                    ContentDialog dialog = new ContentDialog(this, "拨打电话：" + phone, new ContentDialog.MyCallBack() {
                        @Override
                        public void onCommit() {
                            PermissionsUtils.getInstance().chekCallPhonePermissions(PushOrderActivity.this, 1000, permissionsResult);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_order://查看订单详情
                // orderId is passed even when null. This screen finishes right after, so going
                // back from the details screen skips it.
                Bundle bundle = new Bundle();
                bundle.putString("key_id", orderId);
                UIManager.turnToAct(this, OrdersDetailsActivity.class, bundle);
                finish();
                break;
        }
    }

    /**
     * 权限检查结果回调
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons(int requestCode) {
            // The permission is checked again here; if it is still not granted, the method returns
            // without any message.
            if (ActivityCompat.checkSelfPermission(PushOrderActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }else {
                // Only request code 1000 places the call. The URI is "tel:" plus the stored phone,
                // so phone 12345 dials tel:12345, and the screen closes once dialing starts.
                if (requestCode == 1000) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                    finish();
                }
            }

        }

        @Override
        public void forbitPermissons(String permissions) {
            // Refusal only shows a toast, and this screen stays open.
            ToastUtil.showToast(PushOrderActivity.this, "您已拒绝飞鸽快送拨打电话权限");
        }
    };
}
