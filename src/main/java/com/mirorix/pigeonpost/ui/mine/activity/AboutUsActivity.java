/*
 * Shows the about-us screen with two customer-service numbers. Tapping either number opens a
 * confirmation dialog. Confirming starts a CALL_PHONE permission check through the
 * PermissionsUtils singleton, with request code 1000 for the first number and 2000 for the second.
 * The outcome comes back through the permissionsResult callback, which uses that code to choose
 * which TextView's text to dial with a direct call. For that flow to finish,
 * onRequestPermissionsResult must keep forwarding system results to the helper.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.utils.PermissionsUtils;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;

/**
 * 功能描述：关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titlebarView;
    /**
     * The numbers are read from these views' displayed text twice: once for the dialog message and
     * again when dialling. The layout text is therefore where the dialled numbers come from.
     */
    private TextView tvPhone1,tvPhone2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_us);
        initView();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);

        tvPhone1 = (TextView) findViewById(R.id.tv_phone1);
        tvPhone1.setOnClickListener(this);

        tvPhone2 = (TextView) findViewById(R.id.tv_phone2);
        tvPhone2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone1:
                new ContentDialog(this,"是否拨打客服电话:" + tvPhone1.getText().toString(), new ContentDialog.MyCallBack() {
                    @Override
                    public void onCommit() {
                        // Request code 1000 marks this request as the first number, and
                        // passPermissons matches it to pick tvPhone1.
                        PermissionsUtils.getInstance().chekCallPhonePermissions(AboutUsActivity.this,
                                1000, permissionsResult);
                    }
                }).show();
                break;
            //其他
            case R.id.tv_phone2:
                new ContentDialog(this,"是否拨打客服电话:" + tvPhone2.getText().toString(), new ContentDialog.MyCallBack() {
                    @Override
                    public void onCommit() {
                        // Request code 2000 routes the later callback to tvPhone2 instead.
                        PermissionsUtils.getInstance().chekCallPhonePermissions(AboutUsActivity.this,
                                2000, permissionsResult);
                    }
                }).show();
                break;
            default:
                break;
        }

    }

    /**
     * 拨打电话（直接拨打）
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons(int requestCode) {
            // Checked again here because ACTION_CALL needs CALL_PHONE at run time. If the
            // permission is still missing, the call is skipped without any message.
            if (ActivityCompat.checkSelfPermission(AboutUsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (requestCode == 1000) {
                Intent intent2 = new Intent(Intent.ACTION_CALL);
                intent2.setData(Uri.parse("tel:" + tvPhone1.getText().toString()));
                startActivity(intent2);
            }
            if (requestCode == 2000) {
                Intent intent2 = new Intent(Intent.ACTION_CALL);
                intent2.setData(Uri.parse("tel:" + tvPhone2.getText().toString()));
                startActivity(intent2);
            }
        }

        @Override
        public void forbitPermissons(String permission) {
            showToast("您已拒绝飞鸽快送拨打电话权限");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to the helper that issued the request, which is how
        // permissionsResult receives passPermissons or forbitPermissons.
        PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
