/*
 * Lets the user choose a sending address by moving an AMap map under a fixed marker, with "nearby"
 * and "history" tabs below. initView reads the starting lng/lat/address, sets up the map, the
 * search bar, the reverse geocoder and the tabs. Each time the camera stops, onCameraChangeFinish
 * stores the centre in mPosition and requests an address; the geocode listener then pushes the
 * centre and the result into addressFragment. A search result (request 1000) moves the camera,
 * which feeds the same path. The MapView's lifecycle is driven by forwarding onCreate, onResume,
 * onPause and onDestroy.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapGeocodeUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapLocationUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapUtils;
import com.mirorix.pigeonpost.framework.widget.SearchBarView;
import com.mirorix.pigeonpost.ui.home.adapter.MyFragmentStatePagerAdapter;
import com.mirorix.pigeonpost.ui.home.fragment.orders.SFromAddressFragment;
import com.mirorix.pigeonpost.ui.home.fragment.orders.SFromHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 发货地址
 *
 */
public class SFromAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    private SearchBarView llSearch;

    private MapView mMapView;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<Fragment> listFrament = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private CommonNavigator commonNavigator;

    private SFromAddressFragment addressFragment;
    private SFromHistoryFragment historyFragment;

    // 地图操作
    private AMap mAMap;
    /**
     * Declared but never assigned in this class.
     */
    private AMapLocationUtils utils;
    private View markerView;
    private TextView tvContent;
    /**
     * Zoom level used for the first camera move and for every recentre after a search.
     */
    private int zoomTo = 17;
    /**
     * Last camera target. It is set only in onCameraChangeFinish and read when a geocode result
     * arrives.
     */
    private LatLng mPosition;
    private AMapGeocodeUtils geocodeUtils;

    /**
     * Location taken from the extras and replaced by search results. It stays 0.0 without extras.
     */
    private double lng;
    private double lat;
    private String address;
    private String addressDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_address);
        initView(savedInstanceState);
    }

    private void initView(Bundle bundle) {
        Bundle args = getIntent().getExtras();
        if (null != args) {
            lng = args.getDouble("key_lng");
            lat = args.getDouble("key_lat");
            address = args.getString("key_address");
            addressDetail = args.getString("key_address_detail");
        }
        LogUtils.d("===帮我送发货选择地址=====bean.getLng()======" + lng);
        LogUtils.d("===帮我送发货选择地址=====bean.getLat()======" + lat);

        llSearch = (SearchBarView) findViewById(R.id.ll_search);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before initAMap reads the map from it.
        mMapView.onCreate(bundle);

        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);


        // mAMap stays null until this runs, so it must come before the animateCamera call below.
        initAMap();

        llSearch.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng", lng);
                bundle.putDouble("key_lat", lat);
                // The search screen starts from the current stored point, and its result returns
                // under request 1000.
                UIManager.turnToActForresult(SFromAddressActivity.this, SearchAddressActivity.class, 1000, bundle);
            }
        });

        geocodeUtils = new AMapGeocodeUtils(this, new AMapGeocodeUtils.OnRegeocodeResultListener() {
            @Override
            public void onRegeocodeResult(String address, String addressDetail) {
                LogUtils.d("=====address=====11====" + address);
                LogUtils.d("=====addressDetail=====11====" + addressDetail);

                // addressFragment is created further down and may still be null when a result arrives.
                // mPosition is read when the result arrives.
                if (addressFragment != null) {
                    addressFragment.updataLoc(mPosition.latitude, mPosition.longitude, address, addressDetail);
                }
            }
        });

        // Animating to the starting point ends in onCameraChangeFinish, which triggers the first
        // reverse geocode.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomTo);
        mAMap.animateCamera(cu);

        titles.add("附近地址");
        addressFragment = new SFromAddressFragment();
        // Both tabs receive the same launching extras.
        addressFragment.setArguments(getIntent().getExtras());
        listFrament.add(addressFragment);

        titles.add("历史地址");
        historyFragment = new SFromHistoryFragment();
        historyFragment.setArguments(getIntent().getExtras());
        listFrament.add(historyFragment);

        initTab();
    }

    private void initAMap() {
        // The guard makes the map setup run only once.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图缩放控件
            // Scaling about the map centre keeps the location under the fixed marker unchanged
            // while the user zooms.
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);// 设置是否通过中心点手势缩放地图。
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));// 设置缩放级别

            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // The info-window view is inflated once and reused; only its text changes to
                    // the marker's snippet.
                    if (markerView == null) {
                        markerView = LayoutInflater.from(SFromAddressActivity.this).inflate(
                                R.layout.marker_info_title, null);
                        tvContent = (TextView) markerView.findViewById(R.id.tv_content);
                    }
                    tvContent.setText(marker.getSnippet());
                    return markerView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Returning null here is fine because getInfoWindow already supplies the whole
                    // window.
                    return null;
                }
            });

        }
    }


    public void initTab() {
        MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), listFrament);
        viewPager.setAdapter(adapter);
        // A limit of 4 with two pages keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        // 设置标签导航
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from titles, so the tabs match the fragments only while both
                // lists are filled in the same order.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextColor(Color.GRAY);
                clipPagerTitleView.setClipColor(Color.BLACK);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setYOffset(UIUtil.dip2px(context, 0.5));
                indicator.setColors(ContextCompat.getColor(context,R.color.baseColor));
                return indicator;
            }
        };

        commonNavigator.setAdapter(navigatorAdapter);
        // Marks the first title as selected, matching setCurrentItem(0) above; the bind below
        // keeps the indicator in sync with swipes.
        commonNavigator.onPageSelected(0);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present.
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                lat = bundle.getDouble("key_lat");
                lng = bundle.getDouble("key_lng");
                address = bundle.getString("key_address");
                addressDetail = bundle.getString("key_address_detail");

                LogUtils.d("=====address=====222====" + address);
                LogUtils.d("=====addressDetail=====22211====" + addressDetail);

                // Only the camera is moved here. The nearby list updates later, once the move ends
                // and the geocode result comes back.
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomTo);
                mAMap.animateCamera(cu);
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The marker is added after the map has loaded and sits fixed on screen, so the point
        // under it is always the camera target.
        AMapUtils.addMarkerInScreen(this, mAMap, "在这里发", R.mipmap.ic_marker_send, 60);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished move, whether from a drag, a zoom or a search, sends a new geocode
        // request.
        mPosition = cameraPosition.target;
        geocodeUtils.byLatkngGetAddress(mPosition.latitude, mPosition.longitude);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the activity's resume, pause and destroy calls so it can start and
        // release its rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
