/*
 * Shows the current user's saved addresses, fetched through HistoryAddressPresenter, and returns
 * the tapped one to the hosting activity. initView reads an int type argument, sets up the list
 * and requests addresses for the stored user id. The presenter answers through setData or
 * onPostFail, which move the loading layout to its content, empty or failure state. The retry
 * listener repeats the same request after a failure.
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

public class QToHistoryFragment extends MvpSimpleFragment<HistoryAddressView, HistoryAddressPresenter>
        implements HistoryAddressView {
    private ListView lvContent;
    private HistoryAddressAdapter mAdapter;

    private List<AddressBean> mList;

    /**
     * Read from the arguments, and 0 when absent. The request sends it plus one as a string, so
     * type 0 asks for "1" and type 1 asks for "2".
     */
    private int type;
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
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        loading = view.findViewById(R.id.loading);

        // The adapter must be set before the request goes out, so that setData has a list to fill.
        initAdapter();
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                // Uses the same user id and type string as the first request, so a retry fetches
                // the same list again.
                getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(), (type + 1) + "");
            }
        });
        getPresenter().receiveAddress(SharedPrefHelper.getInstance().getUserId(), (type + 1) + "");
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
                // The extras use the same keys as the address pickers, plus key_address_id, so the
                // caller can tell which saved address was chosen.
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
        // A null list counts as empty, which leads to the empty state.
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
        // Switches to the failure view, from which the retry listener reloads.
        loading.loadFailure();
    }
}
