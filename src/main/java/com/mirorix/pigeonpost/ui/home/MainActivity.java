/*
 * Runs the home screen: three tabs across the top and a side drawer with the user's profile and
 * shortcuts. The first two tabs share one HomeFragment that runs in two modes, and the third shows
 * BuyFragment. Both fragments are added to fl_content once and are then only shown or hidden. On
 * every resume with a stored user id, the screen registers that id as the push alias and asks
 * MinePresenter for the user centre data. That data returns through setData, which fills the
 * drawer and sets cer and cerId for the auth row. EventBus is registered in onCreate and
 * unregistered in onDestroy, so it is live for the whole life of the activity.
 */
package com.mirorix.pigeonpost.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.auth.AuthActivity;
import com.mirorix.pigeonpost.ui.home.activity.auth.AuthFailureActivity;
import com.mirorix.pigeonpost.ui.home.activity.auth.AuthSuccActivity;
import com.mirorix.pigeonpost.ui.home.activity.msg.MessageActivity;
import com.mirorix.pigeonpost.ui.home.fragment.BuyFragment;
import com.mirorix.pigeonpost.ui.home.fragment.HomeFragment;
import com.mirorix.pigeonpost.ui.login.LoginActivity;
import com.mirorix.pigeonpost.ui.login.bean.UserBean;
import com.mirorix.pigeonpost.ui.mine.activity.InvitingFriendsActivity;
import com.mirorix.pigeonpost.ui.mine.activity.MyInfoActivity;
import com.mirorix.pigeonpost.ui.mine.activity.MyOrderActivity;
import com.mirorix.pigeonpost.ui.mine.activity.MyWalletActivity;
import com.mirorix.pigeonpost.ui.mine.activity.SettingActivity;
import com.mirorix.pigeonpost.ui.mine.presenter.MinePresenter;
import com.mirorix.pigeonpost.ui.mine.view.MineView;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页: 帮我送 (HomeFragment page 0), 帮我取 (page 1), 帮我买 (BuyFragment), and the personal centre
 * in the side drawer.
 */
public class MainActivity extends MvpSimpleActivity<MineView, MinePresenter> implements MineView, View.OnClickListener {

    /**
     * Opened only from iv_mine. onBackPressed closes it before the activity itself can be
     * finished.
     */
    private DrawerLayout drawerLayout;
    private TextView tvSend;
    private TextView tvTake;
    private TextView tvBuy;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAuth;

    /**
     * Both fragments are created once in initView and kept for the life of the activity, so
     * selectPage only toggles their visibility and never re-creates them.
     */
    private HomeFragment homeFragment;
    private BuyFragment buyFragment;
    /**
     * HomeFragment's mode: 0 帮我送, 1 帮我取
     */
    private int homePage;
    /**
     * Stays 0 until setData runs, so tapping the auth row before the centre data arrives opens
     * AuthActivity. cerId is read only when cer is 2.
     */
    private int cer;
    private String cerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering here and unregistering in onDestroy keeps onEvent deliveries limited to a
        // live activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    public void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvTake = (TextView) findViewById(R.id.tv_take);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAuth = (TextView) findViewById(R.id.tv_auth);
        tvSend.setOnClickListener(this);
        tvTake.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        // Each of these rows shares the same onClick, which sends the user to login first when no
        // user id is stored.
        int[] ids = {R.id.iv_mine, R.id.ll_info, R.id.ll_auth, R.id.ll_order, R.id.ll_wallet, R.id.ll_msg, R.id.ll_invite, R.id.ll_setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        homeFragment = new HomeFragment();
        buyFragment = new BuyFragment();
        // The buy fragment is hidden in the same transaction that adds it, so the home fragment is
        // the only one visible when the first selectPage runs.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, homeFragment)
                .add(R.id.fl_content, buyFragment)
                .hide(buyFragment)
                .commit();
        // homePage already defaults to 0, so this call only marks tv_send and shows homeFragment,
        // without calling swithPage.
        selectPage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = SharedPrefHelper.getInstance().getUserId();
        // With no stored user id, nothing is fetched and the drawer keeps whatever it last showed.
        if (!TextUtils.isEmpty(userId)) {
            // The alias is set again on each resume with no tags. The same id is also saved as the
            // stored alias.
            JPushInterface.setAliasAndTags(this, userId, null, null);
            SharedPrefHelper.getInstance().setAlias(userId);
            getPresenter().center(userId);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * HomeFragment swaps its sender and receiver on swithPage, so it is called only when the mode
     * really changes.
     */
    private void selectPage(int position) {
        tvSend.setSelected(position == 0);
        tvTake.setSelected(position == 1);
        tvBuy.setSelected(position == 2);
        // Page 2 shows BuyFragment, and both 0 and 1 show the single HomeFragment.
        Fragment show = position == 2 ? buyFragment : homeFragment;
        Fragment hide = position == 2 ? homeFragment : buyFragment;
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
        // homePage survives a visit to the buy tab. For example, going from 1 to 2 and back to 1
        // makes no swithPage call, but then tapping 0 calls swithPage(0).
        if (position != 2 && position != homePage) {
            homePage = position;
            homeFragment.swithPage(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            selectPage(0);
            return;
        } else if (v.getId() == R.id.tv_take) {
            selectPage(1);
            return;
        } else if (v.getId() == R.id.tv_buy) {
            selectPage(2);
            return;
        }
        // The three tabs work without login, but every drawer action below needs a stored user id.
        if (TextUtils.isEmpty(SharedPrefHelper.getInstance().getUserId())) {
            UIManager.turnToAct(this, LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_mine:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ll_info:
                UIManager.turnToAct(this, MyInfoActivity.class);
                break;
            case R.id.ll_auth:
                // Routing follows cer: 1 opens the success page, 2 opens the failure page with
                // cerId under key_id, 3 only shows a toast, and any other value opens the form.
                if (cer == 1) {
                    UIManager.turnToAct(this, AuthSuccActivity.class);
                } else if (cer == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_id", cerId);
                    UIManager.turnToAct(this, AuthFailureActivity.class, bundle);
                } else if (cer == 3) {
                    showToast("实名认证审核中");
                } else {
                    UIManager.turnToAct(this, AuthActivity.class);
                }
                break;
            case R.id.ll_order:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                UIManager.turnToAct(this, MyOrderActivity.class, bundle);
                break;
            case R.id.ll_wallet:
                UIManager.turnToAct(this, MyWalletActivity.class);
                break;
            case R.id.ll_msg:
                UIManager.turnToAct(this, MessageActivity.class);
                break;
            case R.id.ll_invite:
                UIManager.turnToAct(this, InvitingFriendsActivity.class);
                break;
            case R.id.ll_setting:
                UIManager.turnToAct(this, SettingActivity.class);
                break;
        }
    }

    /**
     * cer: 0 未认证, 1 已认证, 2 认证失败, 3 审核中
     */
    @Override
    public void setData(UserBean userBean, int cer, String cerId) {
        this.cer = cer;
        this.cerId = cerId;
        if (userBean != null) {
            GlideUtils.loadLoding(this, userBean.getAvatar(), ivAvatar, R.mipmap.ic_default_avatar_cricle);
            // Falls back to the mobile number when the nickname is empty or null.
            tvName.setText(!TextUtils.isEmpty(userBean.getNickname()) ? userBean.getNickname() : userBean.getMobile());
            tvPhone.setText(userBean.getMobile());
        }
        String[] status = {"未认证", "已认证", "认证失败", "审核中"};
        // cer indexes this four-entry array directly, so it must be in the range 0 to 3.
        tvAuth.setText(status[cer]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only events with code 126, and only while a user id is stored, trigger a fresh centre
        // request. The result again arrives through setData.
        if (event.getCode() == 126 && !TextUtils.isEmpty(SharedPrefHelper.getInstance().getUserId())) {
            getPresenter().center(SharedPrefHelper.getInstance().getUserId());
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
