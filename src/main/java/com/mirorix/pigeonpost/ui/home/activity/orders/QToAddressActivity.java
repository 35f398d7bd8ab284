/*
 * Lets the user set a destination by panning a map under a marker fixed at the centre of the
 * screen. The map opens on the coordinates passed in the extras. Each finished camera move stores
 * the centre in mPosition and starts a reverse geocode, and the result is pushed into
 * QToAddressFragment. A search from the search bar returns coordinates that re-centre the map,
 * which runs the same geocode path. Below the map, a ViewPager with a MagicIndicator shows two
 * tabs, the nearby-address fragment and the history fragment. The MapView's lifecycle is forwarded
 * from this activity.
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
import com.mirorix.pigeonpost.framework.utils.amap.AMapGeocodeUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapLocationUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapUtils;
import com.mirorix.pigeonpost.framework.widget.SearchBarView;
import com.mirorix.pigeonpost.ui.home.adapter.MyFragmentStatePagerAdapter;
import com.mirorix.pigeonpost.ui.home.fragment.orders.QToAddressFragment;
import com.mirorix.pigeonpost.ui.home.fragment.orders.QToHistoryFragment;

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
 * 输入到达地
 */

public class QToAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    private String address;
    private String addressDetail;
    private double lng;
    private double lat;
    private AMap mAMap;
    private MapView mMapView;
    private View markerView;
    private TextView tvContent;
    /**
     * Written in onCameraChangeFinish just before the geocode request. The geocode listener reads
     * it when the result arrives, so it pairs the address with the centre as it stands at that
     * moment.
     */
    private LatLng mPosition; //中心坐标
    private AMapGeocodeUtils geocodeUtils;
    private QToAddressFragment addressFragment;
    private QToHistoryFragment historyFragment;
    /**
     * listFrament and titles are parallel lists: index 0 is the nearby tab and index 1 is the
     * history tab. They must be filled in the same order.
     */
    private List<Fragment> listFrament = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private SearchBarView llSearch;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private AMapLocationUtils utils;
    /**
     * The zoom level used both for the first camera set-up and for every re-centre, so a search
     * result opens at the same scale.
     */
    private int zoomTo = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_address_q);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, both coordinates stay 0.0 and the first camera move goes to that
            // point.
            lng = bundle.getDouble("key_lng");
            lat = bundle.getDouble("key_lat");
            address = bundle.getString("key_address");
            addressDetail = bundle.getString("key_address_detail");
        }


        llSearch = findViewById(R.id.ll_search);

        mMapView = findViewById(R.id.map);
        // The MapView has to receive onCreate with the saved state before getMap is called in
        // initAMap.
        mMapView.onCreate(savedInstanceState);

        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // This must run before the animateCamera call below, because mAMap is null until initAMap
        // assigns it.
        initAMap();
        llSearch.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng", lng);
                bundle.putDouble("key_lat", lat);
                // Sends the current centre, which this activity only updates from the extras and
                // from search results. The result is handled under request code 1000 in
                // onActivityResult.
                UIManager.turnToActForresult(QToAddressActivity.this, SearchAddressActivity.class, 1000, bundle);
            }
        });


        // This has to exist before the camera moves. The animateCamera call below ends in
        // onCameraChangeFinish, which calls geocodeUtils. Results that arrive before addressFragment is
        // built are dropped by the null check.
        geocodeUtils = new AMapGeocodeUtils(QToAddressActivity.this, new AMapGeocodeUtils.OnRegeocodeResultListener() {
            @Override
            public void onRegeocodeResult(String address, String addressDetail) {
                if (addressFragment != null) {
                    addressFragment.updataLoc(mPosition.latitude, mPosition.longitude, address, addressDetail);
                }
            }
        });

        // With the extras' coordinates and zoomTo = 17, this animates to that point at zoom 17.
        // The move ends in onCameraChangeFinish and starts the first geocode.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomTo);
        mAMap.animateCamera(cameraUpdate);


        titles.add("附近地址");
        addressFragment = new QToAddressFragment();
        // Both fragments receive the same extras bundle that this activity read its coordinates
        // from.
        addressFragment.setArguments(getIntent().getExtras());
        listFrament.add(addressFragment);

        titles.add("历史地址");
        historyFragment = new QToHistoryFragment();
        historyFragment.setArguments(getIntent().getExtras());
        listFrament.add(historyFragment);

        initTab();
    }


    /**
     * 设置amap属性
     */
    private void initAMap() {
        // The guard keeps the listeners and the info window adapter from being installed twice.
        if (mAMap == null) {
            mAMap = mMapView.getMap();

            mAMap.getUiSettings().setZoomControlsEnabled(false);

            // Pinch zoom scales around the map centre, so the point under the centre marker stays
            // put while zooming.
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // The info view is inflated once and reused; only its text is replaced with
                    // each marker's snippet.
                    if (markerView == null) {
                        markerView = LayoutInflater.from(QToAddressActivity.this).inflate(R.layout.marker_info_title, null);
                        tvContent = markerView.findViewById(R.id.tv_content);
                    }
                    tvContent.setText(marker.getSnippet());
                    return markerView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Because getInfoWindow always returns a view, this method supplies nothing.
                    return null;
                }
            });


        }
    }


    public void initTab() {
        MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), listFrament);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 4 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, which must have one entry per fragment in
                // listFrament.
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
                    public void onClick(View view) {
                        // index is final so each title's click handler keeps its own page number.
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
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));//圆润的弧线
                indicator.setYOffset(UIUtil.dip2px(context, 0.5));//向上移动
                indicator.setColors(ContextCompat.getColor(context, R.color.baseColor));

                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);

        // Marks tab 0 as selected before the indicator is attached, matching the ViewPager's
        // current item set above.
        commonNavigator.onPageSelected(0);//手动调用监听

        indicator.setNavigator(commonNavigator);

        //关联ViewPager
        ViewPagerHelper.bind(indicator, viewPager);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is non-null. Re-centring the camera ends in
        // onCameraChangeFinish, which geocodes the new centre and updates the nearby tab.
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                lat = bundle.getDouble("key_lat");
                lng = bundle.getDouble("key_lng");
                address = bundle.getString("key_address");
                addressDetail = bundle.getString("key_address_detail");

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomTo);
                mAMap.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * 新的坐标点
     *
     * @param position
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }


    /**
     * 拖动结束，获取坐标
     *
     * @param position
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        //获取经纬度
        mPosition = position.target;
        //调用高德地图
        geocodeUtils.byLatkngGetAddress(mPosition.latitude, mPosition.longitude);
    }

    /**
     * 地图加载完成后调用
     */
    @Override
    public void onMapLoaded() {
        //设置中心marker
        AMapUtils.addMarkerInScreen(this, mAMap, "在这里发", R.mipmap.ic_marker_send, 60);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView is a plain View, so each of these lifecycle calls has to be forwarded to it by
        // hand.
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
        // Releases the map's resources when the activity is destroyed.
        mMapView.onDestroy();
    }
}
