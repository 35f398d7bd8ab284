/*
 * Lets the user pick a nearby place and returns it to the calling screen. initView builds the list
 * and a POI search helper whose results replace the list contents, wires the search bar to keyword
 * searches, then shows a progress dialog and requests a single location fix. On success the city
 * and city code are saved through SharedPrefHelper and a search around the coordinates fills the
 * list. Tapping an entry puts its latitude, longitude, title and snippet into the result intent
 * with RESULT_OK and finishes.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.amap.AMapLocationUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapPoiSearchUtils;
import com.mirorix.pigeonpost.framework.widget.SearchBarView;
import com.mirorix.pigeonpost.framework.widget.ShareDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.ui.home.adapter.StoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * des 门店搜索
 */

public class StoreActivity extends BaseActivity {


    private TitleBarView titlebarView;
    private SearchBarView llSearch;
    private ListView lvStore;

    private AMapLocationUtils mLocationUtils;
    private AMapPoiSearchUtils mSearchUtils;
    /**
     * Last located coordinates, set only in onLocationSucc and used at once for the surrounding
     * search.
     */
    private double mLng;
    private double mLat;
    /**
     * Backing rows for the list; item clicks read entries by position from it, so it must stay in
     * the same order as the adapter's rows.
     */
    private List<PoiItem> mList;
    private StoreAdapter mAdapter;
    private ShareDialog sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
    }

    private void initView() {
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        llSearch = (SearchBarView) findViewById(R.id.ll_search);
        lvStore = (ListView) findViewById(R.id.lv_store);

        titlebarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup == null) {
                    sharePopup = new ShareDialog(StoreActivity.this);
                }
                sharePopup.show();
            }
        });

        // The adapter and mList must exist before the search listener is set, because its callback
        // clears and refills them.
        initAdapter();

        mSearchUtils = new AMapPoiSearchUtils(this);
        mSearchUtils.setOnSearchResultListener(new AMapPoiSearchUtils.OnSearchResultListener() {
            @Override
            public void OnSearchResult(List<PoiItem> list) {
                // The progress dialog shown before locating is closed here, once search results
                // arrive, or when locating fails.
                dismissProgressDialog();
                // Each result set replaces the earlier entries instead of adding to them, so the
                // latest search, by location or by keyword, decides what is shown.
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();

            }
        });

        llSearch.setOnTextChangedListener(new SearchBarView.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Every text change starts a new keyword search, and its results overwrite the
                // list in OnSearchResult.
                if (mSearchUtils != null)
                    mSearchUtils.searchWord(text);
            }
        });

        // The dialog is dismissed either in OnSearchResult or in onLocationFailure, whichever
        // comes first.
        showProgressDialog("定位中...");
        mLocationUtils = new AMapLocationUtils(this);
        mLocationUtils.setRefreshLocationListener(new AMapLocationUtils.OnLocationListener() {
            @Override
            public void onLocationSucc(double lng, double lat) {
                SharedPrefHelper.getInstance().setCity(mLocationUtils.getCity());
                SharedPrefHelper.getInstance().setCityCode(mLocationUtils.getCityCode());
                mLng = lng;
                mLat = lat;
                // searchBound takes latitude first, then longitude, the reverse of the order in
                // which the callback supplies them.
                mSearchUtils.searchBound(mLat, mLng);
            }

            @Override
            public void onLocationFailure() {
                dismissProgressDialog();
            }
        });
        mLocationUtils.startSingleLocation();

    }

    public void initAdapter() {
        mList = new ArrayList<>();
        mAdapter = new StoreAdapter(StoreActivity.this);
        mAdapter.setItemList(mList);
        lvStore.setAdapter(mAdapter);
        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mList directly, relying on it matching the adapter's
                // row order.
                PoiItem item = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lat", item.getLatLonPoint().getLatitude());
                bundle.putDouble("key_lng", item.getLatLonPoint().getLongitude());
                bundle.putString("key_address", item.getTitle());
                bundle.putString("key_address_detail", item.getSnippet());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The caller receives the place through key_lat, key_lng, key_address (the POI
                // title) and key_address_detail (its snippet).
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location helper together with the activity.
        mLocationUtils.destroy();
    }
}
