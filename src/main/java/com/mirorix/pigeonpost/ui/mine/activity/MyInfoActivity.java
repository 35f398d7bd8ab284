/*
 * Loads the signed-in user's profile into a form and lets the user change the avatar, nickname,
 * sex, birthday and address. initView shows the loading layout and requests the profile. setData
 * fills the views and caches the current values, onPostFail switches the layout to its failure
 * state, and a retry repeats the request. Every edit goes through updateInfo, which passes the
 * user id and ten profile fields to the presenter with only the edited group non-null. updateSucc
 * then decides what changed by testing avatar, nickname, sex and birthday in that order, and
 * treats the rest as an address change. A new avatar takes two round trips: the picked image is
 * uploaded first, and the returned URL is then saved through updateInfo.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.GlideEngine;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.CircleImageView;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.SelectAdressDialog;
import com.mirorix.pigeonpost.framework.widget.SelectBeforeDateDialog;
import com.mirorix.pigeonpost.framework.widget.SelectListDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;
import com.mirorix.pigeonpost.ui.mine.presenter.MyInfoPresenter;
import com.mirorix.pigeonpost.ui.mine.view.MyInfoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息 1.修改头像
 * 2.修改信息
 */
public class MyInfoActivity extends MvpSimpleActivity<MyInfoView, MyInfoPresenter> implements MyInfoView, View.OnClickListener {
    private TitleBarView titlebarView;
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvNice;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvAddress;
    private TextView tvPhone;
    private LinearLayout llNice;
    private LinearLayout llSex;
    private LinearLayout llBirthday;
    private LinearLayout llPhone;
    private LinearLayout llAddress;
    /**
     * Each dialog is created on its first tap and reused afterwards. Its listener reads the cached
     * fields at the moment of each selection, not at creation.
     */
    private SelectListDialog avatarDialog;
    private SelectListDialog sexDialog;
    private SelectBeforeDateDialog birthdayDialog;
    private SelectAdressDialog addressDialog;
    /**
     * These hold the cached server values, set in setData and updated in updateSucc. The edit
     * handlers compare against them to skip requests that would change nothing.
     */
    private String mSex;
    private String mBirthday;
    private String mAdress;
    private String mCityId;
    private String mAreaId;
    private String mNicename;
    private LoadingLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
    }

    @Override
    public MyInfoPresenter createPresenter() {
        return new MyInfoPresenter();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNice = (TextView) findViewById(R.id.tv_nice);
        llNice = (LinearLayout) findViewById(R.id.ll_nice);
        llNice.setOnClickListener(this);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        llSex.setOnClickListener(this);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        llBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        llBirthday.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        loading = (LoadingLayout) findViewById(R.id.loading);
        // The loading state stays until setData calls loadComplete or showEmpty, or onPostFail
        // calls loadFailure.
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                // Retry reuses requestNetData, so the same request and the same setData path run
                // again.
                requestNetData();

            }
        });
        requestNetData();
    }

    public void requestNetData() {
        //获取用户信息
        getPresenter().info(SharedPrefHelper.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Item 0 opens the camera and any other index opens the gallery. Both use request
                // code CHOOSE_REQUEST, which onActivityResult matches, and both ask for
                // compression so a compressed path is available.
                if (null == avatarDialog) {
                    avatarDialog = new SelectListDialog(this, new SelectListDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (i == 0) {
                                //拍照
                                PictureSelector.create(MyInfoActivity.this)
                                        .openCamera(PictureMimeType.ofImage())//ofAll:全部，ofImage：图片，ofVideo：视频
                                        .imageEngine(new GlideEngine())
                                        .isCamera(false)//是否使用拍照
                                        .selectionMode(PictureConfig.SINGLE)//单选/多选
                                        .compress(true)//是否图片压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST);//回调onActivityResult code
                            } else {
                                //从相册选择
                                PictureSelector.create(MyInfoActivity.this)
                                        .openGallery(PictureMimeType.ofImage())//ofAll:全部，ofImage：图片，ofVideo：视频
                                        .imageEngine(new GlideEngine())
                                        .selectionMode(PictureConfig.SINGLE)//单选/多选
                                        .compress(true)//是否图片压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST);//回调onActivityResult code
                            }
                        }
                    });
                }
                avatarDialog.show();
                break;
            case R.id.ll_address:
                if (null == addressDialog) {
                    addressDialog = new SelectAdressDialog(this, new SelectAdressDialog.OnSelectlListener() {
                        @Override
                        public void onSelect(String cityId, String cityName, String areaId, String areaName) {
                            // The address name sent is cityName and areaName joined with no separator.
                            // cityId, cityName, areaId and areaName are also sent as separate fields.
                            updateInfo(null, null, null, null, null, cityName + areaName, cityId, cityName, areaId, areaName);
                        }
                    });
                }
                addressDialog.show();
                break;
            case R.id.ll_birthday:
                if (null == birthdayDialog) {
                    birthdayDialog = new SelectBeforeDateDialog(this, "修改生日", new SelectBeforeDateDialog.OnSelectlListener() {
                        @Override
                        public void onSelect(String year, String month, String date) {
                            // For example, year "1990", month "5" and date "1" give "1990-5-1".
                            // Only a string that differs exactly from mBirthday sends an update.
                            String temp = year + "-" + month + "-" + date;
                            if (!temp.equals(mBirthday)) {
                                updateInfo(null, null, null, temp, null, null, null, null, null, null);
                            }
                        }
                    });
                }
                birthdayDialog.show();
                break;
            case R.id.ll_nice:
                Bundle bundle = new Bundle();
                bundle.putString("content", mNicename);
                // Request code 1000 ties this launch to its branch in onActivityResult. The
                // current nickname goes out under the same content key that the result is read
                // from.
                UIManager.turnToActForresult(this, ModifyNameActivity.class, 1000, bundle);
                break;
            case R.id.ll_sex:
                if (null == sexDialog) {
                    sexDialog = new SelectListDialog(this, new String[]{"男", "女"}, new SelectListDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // mSex holds the server code: "1" male, "2" female
                            if (i == 0) {
                                //男
                                if (!"1".equals(mSex)) {
                                    // A choice equal to the cached code sends no request.
                                    updateInfo(null, null, "1", null, null, null, null, null, null, null);
                                }
                            } else if (i == 1) {
                                //女
                                if (!"2".equals(mSex)) {
                                    updateInfo(null, null, "2", null, null, null, null, null, null, null);
                                }
                            }
                        }
                    });
                }
                sexDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item is used, since the picker was set to single selection.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            // 图片选择结果回调
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media != null && media.size() > 0) {
                // The compressed path is uploaded here, and saving the avatar waits for
                // uploadsSucc.
                getPresenter().uploads(media.get(0).getCompressPath());
            }
        } else if (requestCode == 1000 && data != null) {
            String nickName = data.getStringExtra("content");
            // An empty or unchanged nickname sends no update.
            if (!TextUtils.isEmpty(nickName) && !nickName.equals(mNicename)) {
                updateInfo(null, nickName, null, null, null, null, null, null, null, null);
            }
        }
    }

    @Override
    public void setData(UserBean bean) {
        if (null != bean) {
            loading.loadComplete();
            // Each view is set only for a non-empty value, so an empty field keeps the text the
            // view already had.
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                GlideUtils.loadLoding(this, bean.getAvatar(), ivAvatar, R.mipmap.ic_default_avatar_cricle);
            }
            if (!TextUtils.isEmpty(bean.getUsername())) {
                tvName.setText(bean.getUsername());
            }
            mNicename = bean.getNickname();
            if (!TextUtils.isEmpty(mNicename)) {
                tvNice.setText(mNicename);
            }
            mSex = bean.getSex();
            // A sex code other than "1" or "2", including null, leaves the label untouched.
            if ("1".equals(mSex)) {
                tvSex.setText("男");
            } else if ("2".equals(mSex)) {
                tvSex.setText("女");
            }
            mBirthday = bean.getBirthday();
            if (!TextUtils.isEmpty(mBirthday)) {
                tvBirthday.setText(mBirthday);
            }
            mAdress = bean.getAddress();
            // The city and area ids are cached alongside the address text.
            mCityId = bean.getCityId();
            mAreaId = bean.getAreaId();
            if (!TextUtils.isEmpty(mAdress)) {
                tvAddress.setText(mAdress);
            }
            if (!TextUtils.isEmpty(bean.getMobile())) {
                tvPhone.setText(bean.getMobile());
            }
        } else {
            // A null profile is shown as empty rather than as a failure.
            loading.showEmpty();
        }
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        loading.loadFailure();
    }

    @Override
    public void updateSucc(String avatar, String nickname, String sex, String birthday, String phone, String address,
                           String cityId, String cityName, String areaId, String areaName) {
        // The checks stop at the first non-empty field, which matches how each edit sends just one
        // group of fields. If an update carried two groups, only the earlier one would be shown.
        if (!TextUtils.isEmpty(avatar)) {
            showToast("修改头像成功");
            // 通知刷新用户信息
            EventBus.getDefault().post(new MessageEvent<>(126));
            GlideUtils.loadLoding(this, avatar, ivAvatar, R.mipmap.ic_default_avatar_cricle);
        } else if (!TextUtils.isEmpty(nickname)) {
            mNicename = nickname;
            // Avatar and nickname changes post the same event code, while sex, birthday and
            // address changes post none.
            EventBus.getDefault().post(new MessageEvent<>(126));
            showToast("修改昵称成功");
            tvNice.setText(nickname);
        } else if (!TextUtils.isEmpty(sex)) {
            mSex = sex;
            showToast("修改性别成功");
            if ("1".equals(mSex)) {
                tvSex.setText("男");
            } else if ("2".equals(mSex)) {
                tvSex.setText("女");
            }
        } else {
            // Reaching here means avatar, nickname and sex were all empty. A non-empty birthday is
            // taken as a birthday edit, and anything else is read as an address edit.
            mBirthday = birthday;
            if (!TextUtils.isEmpty(mBirthday)) {
                showToast("修改生日成功");
                tvBirthday.setText(mBirthday);
            } else {
                // The shown address is cityName with areaName appended, e.g. "A" and "B" give "AB".
                // With an empty cityName, areaName is appended to the previous mAdress instead.
                if (!TextUtils.isEmpty(cityName)) {
                    mAdress = cityName;
                }
                if (!TextUtils.isEmpty(areaName)) {
                    mAdress = mAdress + areaName;
                }
                if (!TextUtils.isEmpty(mAdress)) {
                    showToast("修改地址成功");
                    tvAddress.setText(mAdress);
                }
            }
        }
    }

    @Override
    public void uploadsSucc(List<String> list) {
        // Only the first uploaded URL is saved as the avatar, and an empty list saves nothing.
        if (list.size() > 0) {
            updateInfo(list.get(0), null, null, null, null, null, null, null, null, null);
        }
    }

    /**
     * 更新信息
     *
     * @param avatar
     * @param nickname
     * @param sex
     * @param birthday
     * @param phone
     * @param address
     * @param cityId
     * @param cityName
     * @param areaId
     * @param areaName
     */
    public void updateInfo(String avatar, String nickname, String sex, String birthday, String phone, String address,
                           String cityId, String cityName, String areaId, String areaName) {
        // All ten fields are forwarded in the same positional order, so each caller must put its
        // value in the right slot. For example, a sex change fills only the third.
        getPresenter().updateinfo(SharedPrefHelper.getInstance().getUserId(), avatar, nickname, sex, birthday, phone, address, cityId, cityName, areaId, areaName);
    }
}
