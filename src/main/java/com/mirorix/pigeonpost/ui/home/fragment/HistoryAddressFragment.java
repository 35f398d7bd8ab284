/*
 * Lists the current user's saved addresses and hands the chosen one back to the hosting activity
 * as its result. initView sets up the list adapter, shows the loading state and calls the
 * presenter's receiveAddress with the stored user id and "2". The presenter answers through
 * setData or onPostFail. Tapping a row packs that address into an Intent, sets RESULT_OK and
 * finishes the activity.
 */
package com.mirorix.pigeonpost.ui.home.fragment;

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
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.ui.home.adapter.HistoryAddressAdapter;
import com.mirorix.pigeonpost.ui.home.bean.AddressBean;
import com.mirorix.pigeonpost.ui.home.presenter.HistoryAddressPresenter;
import com.mirorix.pigeonpost.ui.home.view.HistoryAddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史地址
 */
public class HistoryAddressFragment extends MvpSimpleFragment<HistoryAddressView, HistoryAddressPresenter> implements HistoryAddressView {
    private ListView lvContent;
    private LoadingLayout loading;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        initView(view);
        return view;
    }

    @Override
    public HistoryAddressPresenter createPresenter() {
        return new HistoryAddressPresenter();
    }

    private void initView(View view) {
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        loading = (LoadingLayout)view.findViewById(R.id.loading);
        // initAdapter runs before the request so that mList and mAdapter already exist when
        // setData is called.
        initAdapter();
        loading.showLoading();
        // The retry listener repeats the same receiveAddress call and reads the user id again from
        // SharedPrefHelper.
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(), "2");
            }
        });
        getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(), "2");

    }

    private HistoryAddressAdapter mAdapter;
    /**
     * This list is shared with mAdapter by reference, and setData refills it in place.
     */
    private List<AddressBean> mList;

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new HistoryAddressAdapter(getActivity(), false);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result uses the keys key_lat, key_lng, key_address, key_address_detail and
                // key_address_id. NearAddressFragment reads and returns the same first four keys,
                // so a caller can read either result the same way.
                Bundle bundle=new Bundle();
                bundle.putDouble("key_lat",mList.get(position).getLat());
                bundle.putDouble("key_lng",mList.get(position).getLon());
                bundle.putString("key_address",mList.get(position).getAddressTitile());
                bundle.putString("key_address_detail",mList.get(position).getAddressDetail());
                bundle.putString("key_address_id",mList.get(position).getAddressId());
                Intent i=new Intent();
                i.putExtras(bundle);
                // The result is set on the hosting activity and the activity is then finished, so
                // this fragment acts as a picker for whoever started that activity.
                getActivity().setResult(Activity.RESULT_OK,i);
                getActivity().finish();
            }
        });
    }

    @Override
    public void setData(List<AddressBean> data) {
        mList.clear();
        if (data!=null){
            mList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        if (mList.size()==0){
            loading.showEmpty();
        }else{
            loading.loadComplete();
        }
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        loading.loadFailure();
    }
}
