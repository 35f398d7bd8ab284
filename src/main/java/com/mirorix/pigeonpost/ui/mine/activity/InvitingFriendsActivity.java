/*
 * Shows the user's invite code and a fixed list of referral reward rules, and opens a share dialog
 * from the invite button. initView must run after setContentView, because every view it looks up
 * comes from that layout.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.ShareDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;

/**
 *  邀请好友
 */
public class InvitingFriendsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebarView;
    private Button btInviting;
    private TextView tvRule;
    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_friends);
        initView();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        btInviting = (Button) findViewById(R.id.bt_inviting);
        btInviting.setOnClickListener(this);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNum.setOnClickListener(this);
        // The code is read from the shared preferences helper once, at creation, and is not
        // refreshed while the screen stays open.
        tvNum.setText(SharedPrefHelper.getInstance().getInviteCode());

        // The rules are one hard-coded string, with one bullet per line separated by newline
        // characters.
        tvRule.setText("● 将app分享给好友，即可获得一张1元直减劵。\n" +
                "● 推荐一位好友注册,推荐人即得1张2元优惠券。\n" +
                "● 好友完成首次下单,推荐人即得1张3元直减券。\n" +
                "● 优惠券自领取时起1个月内可用。\n" +
                "● 本活动最终解释权归本公司所有。");
    }

    @Override
    public void onClick(View v) {
        // Only the invite button acts here; a click on the code text falls to the default branch.
        switch (v.getId()) {
            case R.id.bt_inviting:
                // A new share dialog is built on every click instead of being kept in a field.
                new ShareDialog(this).show();
                break;
            default:
                break;
        }
    }
}
