/*
 * Shows the current user's saved addresses, loaded through HistoryAddressPresenter and listed with
 * HistoryAddressAdapter. initView starts the load with the user id from SharedPrefHelper, and the
 * presenter reports back through setData or onPostFail, which move the LoadingLayout between
 * loading, empty, content and failure. A retry from the failure state repeats the same request.
 * Tapping an entry passes its coordinates, title, detail and address id on, either by opening
 * QFromInfoActivity or as the host activity's result, depending on key_type.
 */
package com.mirorix.pigeonpost.ui.home.fragment.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleFragment;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.ui.home.activity.orders.QFromInfoActivity;
import com.mirorix.pigeonpost.ui.home.adapter.HistoryAddressAdapter;
import com.mirorix.pigeonpost.ui.home.bean.AddressBean;
import com.mirorix.pigeonpost.ui.home.presenter.HistoryAddressPresenter;
import com.mirorix.pigeonpost.ui.home.view.HistoryAddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布物流的地址历史记录
 */

public class QFromHistoryFragment extends MvpSimpleFragment<HistoryAddressView,
        HistoryAddressPresenter> implements HistoryAddressView{

    private ListView lvContent;
    private HistoryAddressAdapter mAdapter;
    private LoadingLayout loading;
    private List<AddressBean> mList;
    /**
     * From key_type: 0 opens QFromInfoActivity and finishes the host, any other value makes the
     * host return a result.
     */
    private int mType;

    @Override
    public HistoryAddressPresenter createPresenter() {
        return new HistoryAddressPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container,
                false);
        initView(view);
        return view;
    }
    /**
     * 初始化控件
     */
    private void initView(View view){
        Bundle bundle = getArguments();
        if (bundle != null){
            mType = bundle.getInt("key_type");
        }
        lvContent = (ListView)view.findViewById(R.id.lv_content);
        loading = (LoadingLayout)view.findViewById(R.id.loading);
        // The adapter is bound to mList before the request is sent, so setData only has to refill
        // the list.
        initAdapter();
        loading.showLoading();
        // Retry repeats the initial request exactly, with the same user id lookup and the same "2"
        // argument.
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                getPresenter().receiveAddress(SharedPrefHelper.getInstance()
                        .getUserId(),"2");
            }
        });
        getPresenter().receiveAddress(SharedPrefHelper.getInstance()
                .getUserId(),"2");
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new HistoryAddressAdapter(getActivity(), false);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Stored values are passed on without a coordinate check, and key_address_id is
                // added so the info screen keeps the saved address's id.
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lat",
                        mList.get(position).getLat());
                bundle.putDouble("key_lng",
                        mList.get(position).getLon());
                bundle.putString("key_address",
                        mList.get(position).getAddressTitile());
                bundle.putString("key_address_detail",
                        mList.get(position).getAddressDetail());
                bundle.putString("key_address_id",
                        mList.get(position).getAddressId());
                // Same split as the location list: type 0 moves on to QFromInfoActivity, any other
                // type hands the bundle back to the caller.
                if (mType == 0){
                    UIManager.turnToAct(getActivity(),
                            QFromInfoActivity.class,
                            bundle);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK,
                            intent);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void setData(List<AddressBean> list) {
        // A null list is treated as empty, which shows the empty state instead of throwing.
        mList.clear();
        if (list != null){
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            loading.showEmpty();
        } else {
            loading.loadComplete();
        }
    }

    @Override
    public void onPostFail(String msg) {
        // Switches the layout to its failure state, whose retry listener sends the request again.
        super.onPostFail(msg);
        loading.loadFailure();
    }
}
