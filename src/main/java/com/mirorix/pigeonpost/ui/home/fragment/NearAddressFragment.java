/*
 * Lists points of interest around a location through an AMap POI search and returns the chosen one
 * to the hosting activity as its result. The starting location comes from the arguments key_lat,
 * key_lng, key_address and key_address_detail, and initView searches around it. Search results
 * arrive at the listener, which passes them to setData, and setData always puts the starting
 * location first. updataLoc lets the host move the location and search again.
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

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseFragment;
import com.mirorix.pigeonpost.framework.utils.amap.AMapPoiSearchUtils;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.ui.home.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地址
 */
public class NearAddressFragment extends BaseFragment {
    private ListView lvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        initView(view);
        return view;
    }

    private LoadingLayout loading;
    private AMapPoiSearchUtils poiSearchUtils;
    private double mLat;
    private double mLng;
    private String mAddress;
    private String mAddressDetail;
    /**
     * The arguments are read before the search because searchBound uses mLat and mLng. Missing
     * arguments leave both at 0.0 and the address strings null.
     */
    private void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments!=null){
            mLng = arguments.getDouble("key_lng");
            mLat = arguments.getDouble("key_lat");
            mAddress = arguments.getString("key_address");
            mAddressDetail = arguments.getString("key_address_detail");
        }
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        loading = (LoadingLayout)view.findViewById(R.id.loading);
        initAdapter();

        poiSearchUtils=new AMapPoiSearchUtils(getActivity());
        // The result listener is registered before the first searchBound call. It ends the loading
        // state and then hands the results to setData.
        poiSearchUtils.setOnSearchResultListener(new AMapPoiSearchUtils.OnSearchResultListener() {
            @Override
            public void OnSearchResult(List<PoiItem> poiItems) {
                loading.loadComplete();
                setData(poiItems);
            }
        });
        loading.showLoading();
        poiSearchUtils.searchBound(mLat,mLng);
    }

    private AddressAdapter mAdapter;
    private List<PoiItem> mList;

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new AddressAdapter(getActivity(), true);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // Coordinates are put in the bundle only when the item has a point. Otherwise
                // key_lat and key_lng are absent, and getDouble on the receiving side returns its
                // default.
                LatLonPoint point=mList.get(position).getLatLonPoint();
                if (point!=null){
                  bundle.putDouble("key_lat",point.getLatitude());
                  bundle.putDouble("key_lng",point.getLongitude());
                }
                bundle.putString("key_address",mList.get(position).getTitle());
                bundle.putString("key_address_detail",mList.get(position).getSnippet());
                Intent i=new Intent();
                i.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK,i);
                getActivity().finish();
            }
        });
    }

    /**
     * Adds a first row built from the current location, using mAddress as both id and title and
     * mAddressDetail as the snippet, then appends the search results. So 20 POIs give 21 rows, and
     * choosing the first row returns the location that was passed in.
     */
    public void setData(List<PoiItem> data) {
        mList.clear();
        PoiItem item=new PoiItem(mAddress,new LatLonPoint(mLat,mLng),mAddress,mAddressDetail);
        mList.add(item);
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
        lvContent.setAdapter(mAdapter);
        if (mList.size()==0){
            loading.showEmpty();
        }else{
            loading.loadComplete();
        }
    }

    /**
     * Stores the new location so that the next setData pins it as the first row. The search reruns
     * only once initView has created poiSearchUtils. If this is called earlier, initView later
     * overwrites these fields from the arguments whenever arguments exist.
     */
    public void updataLoc(double lat,double lng,String address,String addressDetail){
        mLat = lat;
        mLng = lng;
        mAddress = address;
        mAddressDetail = addressDetail;
        if (poiSearchUtils!=null){
          poiSearchUtils.searchBound(mLat,mLng);
        }
    }

}
