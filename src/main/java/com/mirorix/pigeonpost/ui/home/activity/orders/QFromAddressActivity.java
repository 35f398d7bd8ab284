/*
 * Runs a map screen for choosing a pickup location. It starts at the coordinates and address from
 * the intent and shows two tabs: nearby addresses (addressFragment) and history (historyFragment).
 * A marker sits at a fixed screen position, and each time the camera stops moving, the target is
 * stored in mPosition and reverse-geocoded. The geocode listener then passes the address, with
 * mPosition, to addressFragment. The search bar opens SearchAddressActivity (request 1000), and
 * its result only moves the camera, so the same geocode path refreshes the fragment. MapView
 * lifecycle calls are forwarded from the activity.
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
import com.mirorix.pigeonpost.framework.utils.amap.AMapUtils;
import com.mirorix.pigeonpost.framework.widget.SearchBarView;
import com.mirorix.pigeonpost.ui.home.adapter.MyFragmentStatePagerAdapter;
import com.mirorix.pigeonpost.ui.home.fragment.orders.QFromAddressFragment;
import com.mirorix.pigeonpost.ui.home.fragment.orders.QFromHistoryFragment;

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
 * @文件描述：发货人信息
 */

public class QFromAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener,AMap.OnMapLoadedListener{
    //自定义title相关
    private TextView tvContent;
    private SearchBarView llSearch;
    /**
     * One info-window view, inflated on first use and reused for every marker.
     */
    private View markerView;

    //高德地图相关的变量
    private MapView mMapView;
    private AMap mAMap;
    /**
     * Last camera target. The geocode listener reads it, so it must be set before each lookup
     * starts.
     */
    private LatLng mPosition;
    private AMapGeocodeUtils geocodeUtils;

    /**
     * Zoom level used for the first zoom and for every later recentring.
     */
    private int zoomTo = 17;
    private double lat;
    /**
     * Updated only from the intent and from search results, not when the map is dragged. The
     * search bar therefore sends the last incoming or searched point.
     */
    private double lng;
    private String address;
    private String detailAddress;
    private int mType;

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;

    /**
     * Parallel lists: the tab title at index i labels the fragment at index i.
     */
    private List<Fragment> listFrament = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private QFromAddressFragment addressFragment;
    private QFromHistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_address_s);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt("key_type");
            lng = bundle.getDouble("key_lng");
            lat = bundle.getDouble("key_lat");
            address = bundle.getString("key_address");
            detailAddress = bundle.getString("key_address_detail");
        }

        llSearch = (SearchBarView) findViewById(R.id.ll_search);

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before initAMap calls getMap.
        mMapView.onCreate(savedInstanceState);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        initAMap();

        llSearch.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng", lng);
                bundle.putDouble("key_lat", lat);
                UIManager.turnToActForresult(QFromAddressActivity.this, SearchAddressActivity.class, 1000, bundle);
            }
        });

        titles.add("附近地址");
        addressFragment = new QFromAddressFragment();
        // addressFragment gets the extras (or, without any, a new bundle) with the four location keys
        // rewritten from the fields read above. historyFragment gets the extras as they arrived.
        Bundle b = bundle != null ? bundle : new Bundle();
        b.putDouble("key_lat",lat);
        b.putDouble("key_lng",lng);
        b.putString("key_address",address);
        b.putString("key_address_detail",detailAddress);
        addressFragment.setArguments(b);
        listFrament.add(addressFragment);

        titles.add("历史地址");
        historyFragment = new QFromHistoryFragment();
        historyFragment.setArguments(getIntent().getExtras());
        listFrament.add(historyFragment);

        // Must come after both fragments and titles are added, because the pager adapter and the
        // tabs are sized from these lists.
        initTab();


        // Results always go to addressFragment paired with mPosition, the last camera target (the
        // incoming coordinates until the first move ends), rather than the coordinates passed to
        // the lookup.
        geocodeUtils = new AMapGeocodeUtils(this, new AMapGeocodeUtils.OnRegeocodeResultListener() {
            @Override
            public void onRegeocodeResult(String address, String detail) {
                if (null != addressFragment) {
                    addressFragment.updataLoc(mPosition.latitude, mPosition.longitude, address, detail);
                }
            }
        });
        // Seeds mPosition before the first lookup, so the listener has coordinates even if no
        // camera move has finished yet.
        mPosition = new LatLng(lat, lng);
        geocodeUtils.byLatkngGetAddress(lat, lng);
        //然后定位
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(lat, lng), zoomTo);
        mAMap.animateCamera(cameraUpdate);
    }

    private void initAMap() {
        // The guard means the map settings and listeners are registered only once.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            // Scaling around the centre keeps the point under the fixed marker as the camera
            // target.
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);//以地图中心点缩放地图
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));//设置缩放等级
            mAMap.setOnMapLoadedListener(this);//设置监听
            mAMap.setOnCameraChangeListener(this);

            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // The info window shows the marker's snippet in the cached view.
                    if (markerView == null) {
                        markerView = LayoutInflater.from(QFromAddressActivity.this).inflate(R.layout.marker_info_title, null);
                        tvContent = (TextView) markerView.findViewById(R.id.tv_content);
                    }
                    tvContent.setText(marker.getSnippet());
                    return markerView;

                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    public void initTab() {
        //设置适配器
        MyFragmentStatePagerAdapter viewPagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(),listFrament);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit is above the two pages, so both fragments stay alive when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        //绑定tab
        commonNavigator = new CommonNavigator(this);
        // Adjust mode splits the bar evenly between the tabs.
        commonNavigator.setAdjustMode(true);//均分
        commonNavigator.setSkimOver(true);
        //设置adapter
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));//标题
                simplePagerTitleView.setTextColor(Color.GRAY);//未选中的颜色
                simplePagerTitleView.setClipColor(Color.BLACK);//选中的颜色
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setYOffset(UIUtil.dip2px(context, 0.5));
                indicator.setColors(ContextCompat.getColor(context, R.color.baseColor));
                return indicator;
            }

        };
        //必须在绑定ViewPager前设置
        commonNavigator.setAdapter(adapter);
        // Marks tab 0 selected before binding, so the indicator starts in step with
        // setCurrentItem(0).
        commonNavigator.onPageSelected(0);
        //设置给指示器
        indicator.setNavigator(commonNavigator);
        //绑定ViewPager
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coordinates are read here. When the camera move finishes, onCameraChangeFinish
        // reverse-geocodes the new target and updates addressFragment.
        if (requestCode == 1000) {//地址
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    lat = bundle.getDouble("key_lat");
                    lng = bundle.getDouble("key_lng");

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lat, lng), zoomTo);
                    mAMap.animateCamera(cameraUpdate);
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Places the "在这里取" marker at a fixed screen position once the map has loaded.
        AMapUtils.addMarkerInScreen(this, mAMap, "在这里取", R.mipmap.ic_marker_fetch, 60);
    }

    //拖动地图
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stored before the lookup, so the result is paired with this target.
        mPosition = cameraPosition.target;
        //通过经纬度，获取地址
        geocodeUtils.byLatkngGetAddress(mPosition.latitude, mPosition.longitude);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs the activity's resume, pause and destroy calls forwarded to it.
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
