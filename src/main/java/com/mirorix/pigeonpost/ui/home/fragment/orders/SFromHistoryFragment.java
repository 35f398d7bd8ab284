/*
 * Lists the current user's saved addresses, loaded through HistoryAddressPresenter with the fixed
 * type string "1", and returns the tapped one to the hosting activity. initView sets up the list,
 * shows the loading state and sends the request. The presenter's answer arrives in setData or
 * onPostFail, which set the loading layout to its content, empty or failure state. A retry after
 * failure sends the same request, and a tap finishes the activity with RESULT_OK and the address
 * as extras.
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
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.ui.home.adapter.HistoryAddressAdapter;
import com.mirorix.pigeonpost.ui.home.bean.AddressBean;
import com.mirorix.pigeonpost.ui.home.presenter.HistoryAddressPresenter;
import com.mirorix.pigeonpost.ui.home.view.HistoryAddressView;

import java.util.ArrayList;
import java.util.List;

public class SFromHistoryFragment extends MvpSimpleFragment<HistoryAddressView, HistoryAddressPresenter>
        implements HistoryAddressView {
    private ListView lvContent;
    private HistoryAddressAdapter mAdapter;

    private List<AddressBean> mList;

    private LoadingLayout loading;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        initView(view);

        return view;
    }

    @Override
    public HistoryAddressPresenter createPresenter() {
        return new HistoryAddressPresenter();
    }

    private void initView(View view) {
        lvContent = view.findViewById(R.id.lv_content);
        loading = view.findViewById(R.id.loading);

        // The adapter is attached before the request, so setData has a list to fill.
        initAdapter();
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                // Repeats the first request exactly, with the same user id and type "1".
                getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(), "1");
            }
        });
        getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(), "1");
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new HistoryAddressAdapter(getActivity(), false);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The keys match the address pickers, with key_address_id added, so the caller can
                // tell which saved address was chosen.
                bundle.putDouble("key_lat", mList.get(position).getLat());
                bundle.putDouble("key_lng", mList.get(position).getLon());
                bundle.putString("key_address", mList.get(position).getAddressTitile());
                bundle.putString("key_address_detail", mList.get(position).getAddressDetail());
                bundle.putString("key_address_id", mList.get(position).getAddressId());

                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void setData(List<AddressBean> list) {
        // The list is replaced, not appended; a null list counts as empty.
        mList.clear();
        if (list != null) {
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
        super.onPostFail(msg);
        // Shows the failure view, from which the retry listener reloads.
        loading.loadFailure();
    }
}
