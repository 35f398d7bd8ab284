/*
 * Lets the user pick a destination from places found around a coordinate. The choice either opens
 * SToInfoActivity or goes back to the caller as a result, depending on a type argument. initView
 * reads the coordinate, address, park id and name, and a serialized DeliveryBean, then runs a
 * bounded search. setData puts the starting address first, followed by the results. A tapped row
 * with a positive coordinate is packed with the park fields; type 0 forwards it with the bean to
 * SToInfoActivity, while any other type finishes with RESULT_OK. updataLoc re-centres and searches
 * again.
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
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.amap.AMapPoiSearchUtils;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.ui.home.activity.orders.SToInfoActivity;
import com.mirorix.pigeonpost.ui.home.adapter.AddressAdapter;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;

import java.util.ArrayList;
import java.util.List;

public class SToAddressFragment extends BaseFragment {
    private ListView lvContent;
    private AddressAdapter mAdapter;
    private LoadingLayout loading;

    private List<PoiItem> mList;

    /**
     * Assigned in initView, so updataLoc skips the search while it is still null.
     */
    private AMapPoiSearchUtils poiSearchUtils;//高德地图工具类
    private double mLng;
    private double mLat;
    private String mAddress;
    private String mAddressDetail;
    /**
     * 0, which is also the value when absent, sends the pick on to SToInfoActivity; any other
     * value returns it as a result.
     */
    private int mType;
    /**
     * parkId and parkName are copied unchanged into the extras of every pick.
     */
    private String parkId;
    private String parkName;
    /**
     * Read from key_from_bean and passed on only on the type 0 path.
     */
    private DeliveryBean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt("key_type");
            mLng = args.getDouble("key_lng");
            mLat = args.getDouble("key_lat");
            mAddress = args.getString("key_address");
            parkId = args.getString("key_park_id");
            parkName = args.getString("key_park_name");
            mAddressDetail = args.getString("key_address_detail");
            bean = (DeliveryBean) args.getSerializable("key_from_bean");
        }

        lvContent = view.findViewById(R.id.lv_content);
        loading = view.findViewById(R.id.loading);

        // The list must exist before the search, because the callback writes into mList.
        initAdapter();
        poiSearchUtils = new AMapPoiSearchUtils(getActivity());
        poiSearchUtils.setOnSearchResultListener(new AMapPoiSearchUtils.OnSearchResultListener() {
            @Override
            public void OnSearchResult(List<PoiItem> list) {
                // loadComplete runs before setData, which then sets the loading state again from
                // the list size.
                loading.loadComplete();
                setData(list);
            }
        });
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
                // Row 0 is the pinned starting address, and the rows after it are search results.
                LatLonPoint latLonPoint = mList.get(position).getLatLonPoint();
                if (latLonPoint == null) {
                    showToast("当前位置获取失败");
                    return;
                }
                // A latitude or longitude of zero or below is refused with a toast. For example, a
                // pinned row at 0.0,0.0 from missing arguments is refused, while 22.5,113.9
                // passes.
                if (latLonPoint.getLatitude() <= 0 || latLonPoint.getLongitude() <= 0) {
                    showToast("当前位置获取失败");
                    return;
                }
                if (latLonPoint != null) {
                    bundle.putDouble("key_lat", latLonPoint.getLatitude());
                    bundle.putDouble("key_lng", latLonPoint.getLongitude());
                }
                bundle.putString("key_address", mList.get(position).getTitle());
                bundle.putString("key_address_detail", mList.get(position).getSnippet());
                // The park fields go into both branches, so SToInfoActivity and the result caller
                // see the same keys.
                bundle.putString("key_park_id", parkId);
                bundle.putString("key_park_name", parkName);
                if (mType == 0) {
                    bundle.putSerializable("key_from_bean", bean);
                    // Starts SToInfoActivity with the pick and the DeliveryBean, then finishes
                    // this activity, so going back does not return to the picker.
                    UIManager.turnToAct(getActivity(), SToInfoActivity.class, bundle);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    // On the result path the DeliveryBean is not included, only the address and
                    // park fields.
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    public void setData(List<PoiItem> list) {
        // Each call rebuilds the list, so a search started by updataLoc replaces the earlier rows.
        mList.clear();
        // The current address becomes a PoiItem titled mAddress with mAddressDetail as its
        // snippet, so it can be chosen like any found place.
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

    /**
     * The fields change before the search, so the row that setData pins shows the new location.
     */
    public void updataLoc(double lat, double lng, String address, String addressDetail) {
        mLat = lat;
        mLng = lng;
        mAddress = address;
        mAddressDetail = addressDetail;
        if (poiSearchUtils != null) {
            poiSearchUtils.searchBound(mLat, mLng);
        }
    }
}
