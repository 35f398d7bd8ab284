/*
 * Lists places around a starting location so the user can pick a sender address. The coordinates
 * and address from the arguments seed an AMap bound search, and the listener passes its results to
 * setData. setData puts the starting location first and the nearby POIs after it. A tap checks the
 * entry's coordinates and then either opens QFromInfoActivity or returns the choice as the host
 * activity's result, depending on key_type. updataLoc lets the host move the search centre, and
 * the same listener refills the list.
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
import com.mirorix.pigeonpost.ui.home.activity.orders.QFromInfoActivity;
import com.mirorix.pigeonpost.ui.home.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择---定位相关
 */

public class QFromAddressFragment extends BaseFragment{

    private LoadingLayout loading;
    private ListView lvContent;
    private List<PoiItem> mList;
    private AddressAdapter mAdapter;
    private AMapPoiSearchUtils poiSearchUtils;
    /**
     * From key_type: 0 opens QFromInfoActivity and finishes the host, any other value returns a
     * result instead.
     */
    private int mType;
    private double mLng;
    private double mLat;
    /**
     * The starting location's title and detail become the first list entry in setData.
     */
    private String mAddress;
    private String mAddressDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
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
            mLng = bundle.getDouble("key_lng");
            mLat = bundle.getDouble("key_lat");
            mAddress = bundle.getString("key_address");
            mAddressDetail = bundle.getString("key_address_detail");
        }
        lvContent = (ListView)view.findViewById(R.id.lv_content);
        loading = (LoadingLayout)view.findViewById(R.id.loading);
        initAdapter();//适配器
        // The listener is set before searchBound runs so that its results reach setData.
        poiSearchUtils = new AMapPoiSearchUtils(getActivity());
        poiSearchUtils.setOnSearchResultListener(new AMapPoiSearchUtils
                .OnSearchResultListener() {
            @Override
            public void OnSearchResult(List<PoiItem> list) {
                loading.loadComplete();
                setData(list);
            }
        });
        // Without arguments the default coordinates of 0.0 are searched as they are.
        loading.showLoading();
        poiSearchUtils.searchBound(mLat,mLng);
    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new AddressAdapter(getActivity(), true);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Bundle bundle = new Bundle();
                // Positions line up with mList because the adapter was given this same list.
                LatLonPoint point = mList.get(position).getLatLonPoint();
                if (point == null){
                    showToast("当前位置获取失败");
                    return;
                } else if (point.getLatitude()<=0||point.getLongitude()<=0){
                    showToast("当前位置获取失败");
                    return;
                }
                if (point != null){
                    bundle.putDouble("key_lat",
                            point.getLatitude());
                    bundle.putDouble("key_lng",
                            point.getLongitude());
                }
                // Title goes under key_address and snippet under key_address_detail, the keys the
                // info screens read.
                bundle.putString("key_address",
                        mList.get(position).getTitle());
                bundle.putString("key_address_detail",
                        mList.get(position).getSnippet());
                if (mType == 0){
                    UIManager.turnToAct(getActivity(), QFromInfoActivity.class,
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

    public void setData(List<PoiItem> list) {
        mList.clear();
        // The starting location is prepended as entry 0, with the address title used as both id
        // and title, so tapping the first row reselects the place the search started from.
        PoiItem bean = new PoiItem(mAddress, new LatLonPoint(mLat,mLng),
                mAddress, mAddressDetail);
        mList.add(bean);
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
     * Replaces the search centre and reruns the search; before onCreateView has built
     * poiSearchUtils only the fields change, and initView later overwrites them if arguments are
     * present.
     */
    public void updataLoc(double lat,double lng,String address,String addressDetail){
        this.mLat = lat;
        this.mLng = lng;
        this.mAddress = address;
        this.mAddressDetail = addressDetail;
        if (poiSearchUtils != null){
            poiSearchUtils.searchBound(lat,lng);
        }
    }
}
