/*
 * Shows the user's previously used contact addresses as a pull-to-refresh list and hands a tapped
 * entry back to the calling screen. The type read from the launch extras picks the title and is
 * sent with the stored user id to the presenter, whose reply arrives through setData. setData
 * refills the same list object the adapter was built with, so initAdapter must run before the
 * first request. A tap packs that entry's coordinates, address and contact fields into a result
 * Intent with RESULT_OK and closes the screen.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.contant.MConstants;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.adapter.HistoryInfoAdapter;
import com.mirorix.pigeonpost.ui.home.bean.AddressBean;
import com.mirorix.pigeonpost.ui.home.presenter.HistoryInfoPresenter;
import com.mirorix.pigeonpost.ui.home.view.HistoryInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史联系人列表
 */

public class HistoryInfoActivity extends MvpSimpleActivity<HistoryInfoView, HistoryInfoPresenter> implements HistoryInfoView {

    private TitleBarView titlebarView;
    private RecyclerView lvContent;
    private SmartRefreshLayout refreshLayout;

    private HistoryInfoAdapter mAdapter;
    private List<AddressBean> mList;

    /**
     * Read from the "key_type" extra; stays null when the activity starts without extras, which
     * then selects the receiver title and sends null to the presenter.
     */
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_info);

        initView();
    }

    @Override
    public HistoryInfoPresenter createPresenter() {
        return new HistoryInfoPresenter();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            //通过标识，判断是发货人还是收货人
            orderType = bundle.getString("key_type");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        lvContent = (RecyclerView) findViewById(R.id.lv_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // A pull-down re-runs the same request as the first load; the refresh indicator is stopped
        // later in setData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                request();
            }
        });
        // 不需要分页，不加载更多
        refreshLayout.setEnableLoadMore(false);

        // Only "1" gives the sender title; any other value, including null, gives the receiver
        // title.
        if ("1".equals(orderType)){
            titlebarView.setTitleName("发货人信息");
        }else {
            titlebarView.setTitleName("收货人信息");
        }

        //初始化列表显示
        initAdapter();
        //网络请求
        request();

    }

    public void initAdapter() {

        mList = new ArrayList<>();
        // The click callback indexes mList directly, so the position must refer to the list
        // currently on screen.
        mAdapter = new HistoryInfoAdapter(orderType,mList, new HistoryInfoAdapter.OnCallbackListener() {
            @Override
            public void onClick(int position) {
                //点击某一地址，把该地址信息返回上一页
                Bundle extras = new Bundle();
                // The result carries both the location keys and the contact keys, so the caller
                // can fill in the place and the person from one tap.
                extras.putDouble("key_lat", mList.get(position).getLat());//纬度
                extras.putDouble("key_lng", mList.get(position).getLon());//经度
                extras.putString("key_address", mList.get(position).getAddressTitile());//地址
                extras.putString("key_address_detail", mList.get(position).getAddressDetail());//详细地址
                extras.putString("key_address_id", mList.get(position).getAddressId());//地址ID
                extras.putString("username", mList.get(position).getUsername());//联系人
                extras.putString("building", mList.get(position).getBuilding());//楼号门牌
                extras.putString("mobile", mList.get(position).getMobile());//手机号

                //返回地址数据信息
                Intent intent = new Intent();
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvContent.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvContent.setAdapter(mAdapter);
        lvContent.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 获取历史地址网络请求
     */
    public void request() {
        // Sends the stored user id together with orderType; the answer is delivered to setData.
        getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(),orderType);
    }

    /**
     * 历史地址信息
     */
    @Override
    public void setData(List<AddressBean> list) {
        // The list is cleared in place rather than replaced because the adapter was given this
        // object; a null or empty answer leaves an empty list on screen.
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        // Ends the refresh animation after MConstants.DELAYED_TIME, both on the first load and on
        // pull-down refreshes.
        refreshLayout.finishRefresh(MConstants.DELAYED_TIME);
    }
}
