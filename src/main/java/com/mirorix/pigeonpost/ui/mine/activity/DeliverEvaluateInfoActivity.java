/*
 * Shows a courier's profile and rating summary, which the presenter fetches using the deliverNum
 * extra, and lets the user call the courier. setData fills in the avatar, name, phone, score and
 * counts, stores the phone in mobile, and refills the tag list shown in the grid. The commit
 * button opens a call dialog only once mobile is non-empty. Confirming runs a CALL_PHONE
 * permission check with request code 1000. When the permission is held, the permissionsResult
 * callback dials directly. onRequestPermissionsResult forwards system results to the helper so
 * that this callback is reached.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.PermissionsUtils;
import com.mirorix.pigeonpost.framework.widget.CircleImageView;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.framework.widget.NoSlidingGridView;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.mine.adapter.EvaluateTypeAdapter;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateContentBean;
import com.mirorix.pigeonpost.ui.mine.bean.EvaluateTypeBean;
import com.mirorix.pigeonpost.ui.mine.presenter.EvaluateInfoPresenter;
import com.mirorix.pigeonpost.ui.mine.view.EvaluateInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：快递员评价信息
 */
public class DeliverEvaluateInfoActivity extends MvpSimpleActivity<EvaluateInfoView, EvaluateInfoPresenter> implements EvaluateInfoView, View.OnClickListener {

    private TitleBarView titlebarView;
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAvgstore;
    private TextView tvOrderNum;
    private TextView tvSuperNum;
    private NoSlidingGridView lvType;
    private Button btnCommit;
    private List<EvaluateTypeBean> mList;
    private EvaluateTypeAdapter mAdapter;
    /**
     * mobile is set only by setData. It is read both when the call dialog is built and later when
     * the tel: URI is made.
     */
    private String deliverNum,mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_info);
        initView();
    }

    @Override
    public EvaluateInfoPresenter createPresenter() {
        return new EvaluateInfoPresenter();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deliverNum = bundle.getString("deliverNum");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAvgstore = (TextView) findViewById(R.id.tv_avgstore);
        tvOrderNum = (TextView) findViewById(R.id.tv_orderNum);
        tvSuperNum = (TextView) findViewById(R.id.tv_superNum);
        lvType = (NoSlidingGridView) findViewById(R.id.lv_type);

        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        initAdapter();

        // The request is sent after initAdapter, so setData finds mList and mAdapter already
        // created.
        getPresenter().achievementUser(deliverNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //拨打电话
            case R.id.btn_commit:
                // If no number has been loaded yet, or the server sent an empty one, the tap does
                // nothing.
                if (!TextUtils.isEmpty(mobile)) {
                    new ContentDialog(this, "拨打电话：" + mobile, new ContentDialog.MyCallBack() {
                        @Override
                        public void onCommit() {
                            PermissionsUtils.getInstance().chekCallPhonePermissions(DeliverEvaluateInfoActivity.this,
                                    1000, permissionsResult);
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new EvaluateTypeAdapter(this,1, new EvaluateTypeAdapter.MyCallback() {
            @Override
            public void onCallback(int position) {
                //点击选中标签
                mList.get(position).setCheck(!mList.get(position).isCheck());
                // Flipping the bean in the shared list and refreshing redraws the grid. A second
                // tap on the same tag restores its previous state.
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setItemList(mList);
        lvType.setAdapter(mAdapter);
    }

    @Override
    public void setData(EvaluateContentBean data) {
        if (data != null) {
            GlideUtils.loadLoding(this, data.getAvatar(), ivAvatar, R.mipmap.ic_default_avatar_cricle);
            // Blank names and phones are set to empty text, so no earlier value stays on screen.
            if (!TextUtils.isEmpty(data.getUsername())) {
                tvName.setText(data.getUsername());
            } else {
                tvName.setText("");
            }
            mobile =data.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                tvPhone.setText(mobile);
            } else {
                tvPhone.setText("");
            }

            // The values are joined to unit suffixes as they are. For example, a score of 4.8
            // shows as 4.8分 and a service count of 12 shows as 12单.
            tvAvgstore.setText(data.getAvgstore() + "分");
            tvOrderNum.setText(data.getServicecount() + "单");
            tvSuperNum.setText(data.getWuxingjia() + "单");

            // The adapter holds this list instance, so the list is cleared and refilled in place.
            // A null or empty list leaves the grid empty.
            mList.clear();
            if (data.getList() != null && data.getList().size() > 0) {
                mList.addAll(data.getList());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拨打电话（直接拨打）
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons(int requestCode) {
            // Checked again because ACTION_CALL needs CALL_PHONE at run time. Without it, no call
            // is started.
            if (ActivityCompat.checkSelfPermission(DeliverEvaluateInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (requestCode == 1000) {
                // Uses the mobile field as it is at this moment, so the most recently loaded
                // number is the one dialled.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                startActivity(intent);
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
        // Hands the system result to the helper that made the request, which is how
        // permissionsResult gets its callback.
        PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
