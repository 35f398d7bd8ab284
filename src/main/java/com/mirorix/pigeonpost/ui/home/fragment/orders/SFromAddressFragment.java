/*
 * Lets the user pick an address from places found around a given coordinate, and returns the pick
 * as the activity result. initView takes the start coordinate and address from the arguments,
 * prepares the list and runs a bounded search. The search callback feeds setData, which rebuilds
 * the list with the starting address first, followed by the found places. A tapped row with a
 * positive coordinate finishes the activity with RESULT_OK and its title, snippet, latitude and
 * longitude as extras. updataLoc re-centres and searches again.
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

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseFragment;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapPoiSearchUtils;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.ui.home.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class SFromAddressFragment extends BaseFragment {
    private ListView lvContent;
    private AddressAdapter mAdapter;

    private List<PoiItem> mList;

    /**
     * Assigned in initView, so it is null before the view is created; updataLoc skips the search
     * in that case.
     */
    private AMapPoiSearchUtils poiSearchUtils;//高德地图工具类
    private double mLng;
    private double mLat;
    private String mAddress;
    private String mAddressDetail;
    private LoadingLayout loading;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        Bundle args = getArguments();
        // Absent arguments leave both coordinates at 0.0 and the address strings null.
        if (args != null) {
            mLng = args.getDouble("key_lng");
            mLat = args.getDouble("key_lat");
            mAddress = args.getString("key_address");
            mAddressDetail = args.getString("key_address_detail");
        }

        lvContent = view.findViewById(R.id.lv_content);
        loading = view.findViewById(R.id.loading);

        // The list and adapter are set up before the search, because the callback fills mList.
        initAdapter();
        poiSearchUtils = new AMapPoiSearchUtils(getActivity());
        poiSearchUtils.setOnSearchResultListener(new AMapPoiSearchUtils.OnSearchResultListener() {
            @Override
            public void OnSearchResult(List<PoiItem> list) {
                setData(list);
            }
        });
        // The loading state lasts until setData picks the final state.
        loading.showLoading();
        poiSearchUtils.searchBound(mLat, mLng);
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new AddressAdapter(getActivity(), true);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Row 0 is the pinned starting address; later rows are search results in the order
                // the search returned them.
                LatLonPoint latLonPoint = mList.get(position).getLatLonPoint();
                if (latLonPoint == null) {
                    showToast("当前位置获取失败");
                    return;
                }
                // A latitude or longitude of zero or below is refused with a toast. For example, a
                // pinned row at 0.0,0.0 from missing arguments cannot be returned.
                if (latLonPoint.getLatitude() <= 0 || latLonPoint.getLongitude() <= 0) {
                    showToast("当前位置获取失败");
                    return;
                }
                if (latLonPoint != null) {
                    bundle.putDouble("key_lat", latLonPoint.getLatitude());
                    bundle.putDouble("key_lng", latLonPoint.getLongitude());
                }
                // The title is the short address and the snippet is the detail line, matching how
                // setData builds the pinned row.
                bundle.putString("key_address", mList.get(position).getTitle());
                bundle.putString("key_address_detail", mList.get(position).getSnippet());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    public void setData(List<PoiItem> list) {
        // The list is cleared on each call, so a new search from updataLoc replaces the old rows.
        mList.clear();
        // The current address is wrapped as a PoiItem with mAddress as its title and
        // mAddressDetail as its snippet, so it can be picked like a found place.
        mList.add(new PoiItem(mAddress, new LatLonPoint(mLat, mLng), mAddress, mAddressDetail));
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        lvContent.setAdapter(mAdapter);

        if (mList.size() == 0) {
            loading.showEmpty();
        } else {
            loading.loadComplete();
        }
    }

    public void updataLoc(double lat, double lng, String address, String addressDetail) {
        // Writes the incoming address strings to the debug log before applying them.
        LogUtils.d("=====address=========" + address);
        LogUtils.d("=====addressDetail=========" + addressDetail);
        mLat = lat;
        mLng = lng;
        mAddress = address;
        // The fields are set before searching, so the row that setData pins uses the new location.
        mAddressDetail = addressDetail;

        if (poiSearchUtils != null) {
            poiSearchUtils.searchBound(mLat, mLng);
        }
    }
}
