/*
 * Collects a real-name verification (city and area, name, ID card number and two ID photos) and
 * submits it through AuthPresenter together with the stored user id and cerId. Each photo is taken
 * with the camera or picked from the gallery, compressed, and uploaded as soon as it returns. The
 * first string the upload returns then replaces path1 or path2, so submit sends the uploaded paths
 * rather than local files. When opened with key_type 1, it first requests the existing details,
 * and authDetail fills the whole form, including both image paths, so a resubmission can pass
 * without new photos. The submit button shows loading until authSucc closes the page or onPostFail
 * resets it.
 */
package com.mirorix.pigeonpost.ui.home.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.utils.GlideEngine;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.VerifyCheck;
import com.mirorix.pigeonpost.framework.widget.LoadingButton;
import com.mirorix.pigeonpost.framework.widget.MyNameEditText;
import com.mirorix.pigeonpost.framework.widget.SelectAdressDialog;
import com.mirorix.pigeonpost.framework.widget.SelectListDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.bean.AuthBean;
import com.mirorix.pigeonpost.ui.home.presenter.AuthPresenter;
import com.mirorix.pigeonpost.ui.home.view.AuthView;

import java.util.List;

/**
 * description: 认证页面
 */

public class AuthActivity extends MvpSimpleActivity<AuthView, AuthPresenter> implements AuthView, View.OnClickListener {

    private TitleBarView titlebarView;  //  标题栏
    private ImageView ivPic1;
    private ImageView ivPic2;
    private LoadingButton bySubmit; //  提交
    private TextView tvAddress; //  所在城市
    private MyNameEditText etName;  //  姓名
    private EditText etNumber;  //  身份证号
    private LinearLayout llAddress; //  所在城市
    /**
     * The two request codes tell onActivityResult which photo slot the picker result belongs to.
     */
    private int REUQEST_CODE_1 = 1001;  //  图片选择
    private int REUQEST_CODE_2 = 1002;  //  图片选择
    /**
     * path1 and path2 hold the image paths that are submitted; an empty value means that photo is
     * still missing and blocks submit.
     */
    private String path1;
    private String path2;
    /**
     * 1 means editing existing details; without extras it stays 0 and nothing is preloaded.
     */
    private int type;
    /**
     * Passed unchanged to save; null when the page was opened without extras.
     */
    private String cerId;
    /**
     * Created on the first tap of the city row and reused on later taps.
     */
    private SelectAdressDialog addressDialog;
    /**
     * These three are set either by the address dialog or by authDetail, and submit requires only
     * mAddress to be non-empty.
     */
    private String mCityId;
    private String mAreaId;
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        initView();
    }

    @Override
    public AuthPresenter createPresenter() {
        return new AuthPresenter();
    }

    private void initView() {
        // Extras are read before the presenter call below, because the type decides whether
        // existing details are requested.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("key_type");
            cerId = extras.getString("key_id");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        ivPic1 = (ImageView) findViewById(R.id.iv_pic1);
        ivPic1.setOnClickListener(this);
        ivPic2 = (ImageView) findViewById(R.id.iv_pic2);
        ivPic2.setOnClickListener(this);
        bySubmit = (LoadingButton) findViewById(R.id.by_submit);
        bySubmit.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);
        etName = (MyNameEditText) findViewById(R.id.et_name);
        etNumber = (EditText) findViewById(R.id.et_number);

        if (type == 1) {
            //  修改资料
            getPresenter().authDetail(SharedPrefHelper.getInstance().getUserId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                //  所在城市
                if (addressDialog == null) {
                    addressDialog = new SelectAdressDialog(this, new SelectAdressDialog.OnSelectlListener() {
                        @Override
                        public void onSelect(String cityId, String cityAddress, String areaId, String areaAddress) {

                            mCityId = cityId;
                            mAreaId = areaId;
                            // City and area names are joined with no separator, and the result is
                            // both shown and submitted.
                            mAddress = cityAddress + areaAddress;
                            tvAddress.setText(mAddress);
                        }
                    });
                }
                addressDialog.show();
                break;
            case R.id.iv_pic1:
                //  图片1
                showSelectPic(REUQEST_CODE_1);
                break;
            case R.id.iv_pic2:
                //  图片2
                showSelectPic(REUQEST_CODE_2);
                break;
            case R.id.by_submit:

                // Checks run in order and stop at the first failure with a toast, so the user
                // fixes one field at a time.
                if (TextUtils.isEmpty(mAddress)) {
                    showToast("请先选择所在城市");
                    return;
                }
                String username = etName.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    showToast("请先输入姓名");
                    return;
                }

                String idCard = etNumber.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请先输入身份证号码");
                    return;
                }

                // Only runs after the emptiness check, so an empty number gets the "enter" toast
                // rather than the "incorrect" one.
                if (!VerifyCheck.isIDCardVerify(idCard)) {
                    showToast("身份证号码输入不正确");
                    return;
                }

                // Both photos get the same toast, so the message does not say which one is
                // missing.
                if (TextUtils.isEmpty(path1)) {
                    showToast("请先上传本人身份证");
                    return;
                }

                if (TextUtils.isEmpty(path2)) {
                    showToast("请先上传本人身份证");
                    return;
                }

                // The button stays in loading until authSucc or onPostFail calls showComplete.
                bySubmit.showLoading("提交中...");
                getPresenter().save(SharedPrefHelper.getInstance().getUserId(), cerId, mCityId, mAreaId, mAddress, username, idCard, path1, path2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // path1 is not set here; it changes only after the upload succeeds. Only the first item is
        // used because the picker runs in single mode, and the compressed path exists because
        // compress(true) is set.
        if (requestCode == REUQEST_CODE_1 && data != null) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (null != localMedias) {
                if (localMedias.size() > 0) {
                    // The null in the other argument marks which slot this upload is for, and
                    // uploadsSucc reads the same pair.
                    getPresenter().uploads(localMedias.get(0).getCompressPath(), null);
                }
            }
        } else if (requestCode == REUQEST_CODE_2 && data != null) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (null != localMedias) {
                if (localMedias.size() > 0) {
                    getPresenter().uploads(null, localMedias.get(0).getCompressPath());
                }
            }
        }
    }

    /**
     * 选择图片方式
     *
     * @param code
     */
    public void showSelectPic(final int code) {
        SelectListDialog dialog = new SelectListDialog(this, new SelectListDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 opens the camera and any other row opens the gallery; both return to
                // onActivityResult carrying the given code.
                if (position == 0) {
                    PictureSelector.create(AuthActivity.this).openCamera(PictureMimeType.ofImage())
                            .imageEngine(new GlideEngine())
                            .selectionMode(PictureConfig.SINGLE)//单选 or 多选
                            .compress(true)// 是否压缩
                            .forResult(code);
                } else {
                    PictureSelector.create(AuthActivity.this).openGallery(PictureMimeType.ofImage())
                            .imageEngine(new GlideEngine())
                            .selectionMode(PictureConfig.SINGLE)//单选 or 多选
                            .compress(true)// 是否压缩
                            .forResult(code);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void authDetail(AuthBean bean) {
        // A null bean leaves the form blank, so everything must be entered again.
        if (bean != null){
            mCityId = bean.getCityId();
            mAreaId = bean.getAreaId();
            mAddress = bean.getAddress();
            if (!TextUtils.isEmpty(mAddress)){
                tvAddress.setText(mAddress);
            }
            if (!TextUtils.isEmpty(bean.getUsername())){
                etName.setText(bean.getUsername());
            }

            if (!TextUtils.isEmpty(bean.getCardno())){
                etNumber.setText(bean.getCardno());
            }

            // Image paths are copied even when empty, which keeps submit blocked for that photo.
            path1 = bean.getFrontImage();
            path2 = bean.getBehindImage();

            if (!TextUtils.isEmpty(path1)){
                GlideUtils.load(this, path1, ivPic1);
            }

            if (!TextUtils.isEmpty(path2)){
                GlideUtils.load(this, path2, ivPic2);
            }
        }
    }

    @Override
    public void authSucc() {
        bySubmit.showComplete();
        finish();
    }


    @Override
    public void onPostFail(String message) {
        bySubmit.showComplete();
        super.onPostFail(message);
    }

    @Override
    public void uploadsSucc(String path1, String path2, List<String> data) {
        // The slot is chosen from the echoed arguments, with path1 checked first: with a non-empty
        // first argument the first returned string goes to path1, otherwise to path2 when that one
        // is non-empty. An empty or null list changes nothing.
        if (null != data){
            if (data.size() > 0){
                if(!TextUtils.isEmpty(path1)){
                    this.path1 = data.get(0);
                    GlideUtils.load(this, this.path1, ivPic1);
                } else if(!TextUtils.isEmpty(path2)){
                    this.path2 = data.get(0);
                    GlideUtils.load(this, this.path2, ivPic2);
                }
            }
        }
    }
}
