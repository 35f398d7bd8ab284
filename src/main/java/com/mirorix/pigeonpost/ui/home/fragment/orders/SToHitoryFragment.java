/*
 * Loads the current user's saved addresses through the presenter and shows them in a list, with a
 * loading, empty or failure state in the loading layout. initView reads the arguments, builds the
 * adapter and sends the first request; the presenter answers through setData or onPostFail.
 * Tapping a row packs that address with the park values. When mType is 0 it opens SToInfoActivity
 * with the stored bean; any other type hands the bundle back to the caller as RESULT_OK. Both
 * paths finish the host activity.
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
import com.mirorix.pigeonpost.ui.home.activity.orders.SToInfoActivity;
import com.mirorix.pigeonpost.ui.home.adapter.HistoryAddressAdapter;
import com.mirorix.pigeonpost.ui.home.bean.AddressBean;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;
import com.mirorix.pigeonpost.ui.home.presenter.HistoryAddressPresenter;
import com.mirorix.pigeonpost.ui.home.view.HistoryAddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SToHitoryFragment
 * @Description 历史地址
 */

public class SToHitoryFragment extends MvpSimpleFragment<HistoryAddressView, HistoryAddressPresenter> implements HistoryAddressView{
    private ListView lvContent;
    private HistoryAddressAdapter mAdapter;
    private List<AddressBean> mList;
    private String parkId;
    private String parkName;
    private DeliveryBean bean;
    private LoadingLayout loading;
    private int mType;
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mType stays 0 and the park fields and bean stay null, so a tap
            // takes the SToInfoActivity path with null values.
            mType = bundle.getInt("key_type");
            parkId = bundle.getString("key_park_id");
            parkName = bundle.getString("key_park_name");
            bean = (DeliveryBean) bundle.getSerializable("key_from_bean");
        }
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        loading = (LoadingLayout) view.findViewById(R.id.loading);
        // Must run after lvContent is found, since initAdapter sets the adapter and click listener
        // on it.
        initAdapter();
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                // Retry sends the same request as the first load, with the current user id and the
                // same "1" argument.
                getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(),"1");
            }
        });
        getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(),"1");
    }
    /**
     * 初始化适配器
     */
    public void initAdapter() {
        // setData only clears and refills this list, never replaces it, so the adapter and the
        // click listener keep working on the same instance.
        mList = new ArrayList<>();
        mAdapter = new HistoryAddressAdapter(getActivity(), false);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mList directly, so the list must match what the adapter is
                // showing; setData keeps them in step by notifying after each refill.
                bundle.putDouble("key_lat", mList.get(position).getLat());
                bundle.putDouble("key_lng", mList.get(position).getLon());
                bundle.putString("key_address", mList.get(position).getAddressTitile());
                bundle.putString("key_address_detail", mList.get(position).getAddressDetail());
                bundle.putString("key_address_id", mList.get(position).getAddressId());
                bundle.putString("key_park_id", parkId);
                bundle.putString("key_park_name", parkName);
                // Type 0 goes on to the next screen carrying the earlier bean. Any other value
                // returns the bundle to the activity that started this one, for example one using
                // startActivityForResult.
                if (mType == 0) {
                    bundle.putSerializable("key_from_bean", bean);
                    UIManager.turnToAct(getActivity(), SToInfoActivity.class, bundle);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    public void setData(List<AddressBean> dataList) {
        // Each response replaces the whole list rather than adding to it. A null dataList is
        // treated as empty and leads to the empty state.
        mList.clear();
        if (dataList != null) {
            mList.addAll(dataList);
        }
        mAdapter.notifyDataSetChanged();
        if(mList.size()==0){
            loading.showEmpty();

        }else{
            loading.loadComplete();
        }
    }
    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        // The failure view's retry listener, set in initView, repeats the request.
        loading.loadFailure();
    }
}
