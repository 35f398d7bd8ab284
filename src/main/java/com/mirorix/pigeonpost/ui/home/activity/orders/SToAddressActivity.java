/*
 * Shows an AMap map centred on an incoming point, with a screen marker and two paged tabs, nearby
 * addresses and history, under a MagicIndicator navigator. Whenever the camera settles, the target
 * is stored in mPosition and reverse-geocoded through AMapGeocodeUtils. The geocoder's callback
 * then pushes the coordinates and address into the nearby-address fragment through updataLoc. The
 * search bar opens SearchAddressActivity with request 1000, and its result only moves the camera,
 * which feeds the same geocode path. MapView lifecycle calls are forwarded from onCreate,
 * onResume, onPause and onDestroy.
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
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;
import com.mirorix.pigeonpost.ui.home.fragment.orders.SToAddressFragment;
import com.mirorix.pigeonpost.ui.home.fragment.orders.SToHitoryFragment;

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
 * 收货地址
 */
public class SToAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    private MapView mMapView;
    private AMap mAMap;
    private SearchBarView llSearch;
    /**
     * Zoom level used for the initial zoom and for every camera move this class makes.
     */
    private int zoomTo = 17;
    /**
     * Last settled camera target; the geocode callback reads it when reporting a result.
     */
    private LatLng mPosition;
    /**
     * Paired by index with titles: page 0 is the nearby-address tab and page 1 is the history tab.
     */
    private List<Fragment> listFrament = new ArrayList<Fragment>();//存放的是Fragment类或者是继承于Fragment的子类
    private List<String> titles = new ArrayList<>();
    /**
     * 第三方导航
     */
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private SToAddressFragment addressFragment;
    private SToHitoryFragment historyFragment;
    private View markerView;
    private TextView tvContent;
    private AMapGeocodeUtils geocodeUtils;
    /**
     * These start from the intent extras, and are 0.0 or null when the extras are absent. lat and
     * lng are later replaced by the search result and passed on to the search screen.
     */
    private double lat;
    private double lng;
    private String address;
    private String detailAddress;
    private DeliveryBean bean;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_address_s);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            mType = extras.getInt("key_type");
            bean = (DeliveryBean) extras.getSerializable("key_from_bean");
            lng = extras.getDouble("key_lng");
            lat = extras.getDouble("key_lat");
            address = extras.getString("key_address");
            detailAddress = extras.getString("key_address_detail");
        }
        llSearch = (SearchBarView) findViewById(R.id.ll_search);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved state before initAMap calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initAMap();

        llSearch.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng", lng);
                bundle.putDouble("key_lat", lat);
                UIManager.turnToActForresult(SToAddressActivity.this, SearchAddressActivity.class, 1000, bundle);
            }
        });

        titles.add("附近地址");
        addressFragment = new SToAddressFragment();//只能传Bundle对象
        // addressFragment gets the intent extras (or, without any, a new bundle) with the four location
        // keys rewritten from the fields read above.
        Bundle args = extras != null ? extras : new Bundle();
        args.putDouble("key_lat", lat);
        args.putDouble("key_lng", lng);
        args.putString("key_address", address);
        args.putString("key_address_detail", detailAddress);
        addressFragment.setArguments(args);
        listFrament.add(addressFragment);

        titles.add("历史地址");
        historyFragment = new SToHitoryFragment();//只能传Bundle对象
        // getExtras returns a fresh copy of the intent's bundle, without the keys rewritten above,
        // and it is null when the intent has none.
        historyFragment.setArguments(this.getIntent().getExtras());
        listFrament.add(historyFragment);

        initTab();
        // The callback reports mPosition, the last settled camera target (the incoming point until
        // the first move settles), not the coordinates that were passed to the query.
        geocodeUtils = new AMapGeocodeUtils(this, new AMapGeocodeUtils.OnRegeocodeResultListener() {
            @Override
            public void onRegeocodeResult(String address, String detailAddress) {
                if (addressFragment != null) {
                    addressFragment.updataLoc(mPosition.latitude, mPosition.longitude, address, detailAddress);
                }
            }
        });
        // mPosition is set before the first query starts, so the callback has a position even
        // before any camera move settles.
        mPosition = new LatLng(lat, lng);
        geocodeUtils.byLatkngGetAddress(lat, lng);
        CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomTo);//调整地图层级
        // When this animation settles, onCameraChangeFinish sends another reverse-geocode query
        // for the settled target.
        mAMap.animateCamera(camera);
    }

    /**
     * The null guard makes the setup run once. Zoom controls are hidden and gesture zoom is
     * centred on the screen centre. The listeners are registered after the first moveCamera.
     */
    private void initAMap() {
        //初始化AMap对象
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);//设置地图缩放控件不可显示
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);//设置以中心点缩放

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));//设置地图的放大级别

            mAMap.setOnMapLoadedListener(this);//地图加载完成的监听
            mAMap.setOnCameraChangeListener(this);//地图状态发生变化时监听
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // The info-window view is inflated once and reused for every marker, and only
                    // its text is refreshed from the marker's snippet.
                    if (markerView == null) {
                        markerView = LayoutInflater.from(SToAddressActivity.this).inflate(R.layout.marker_info_title, null);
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

    /**
     * Binds the fragment list to the pager and builds one clickable title per entry in titles,
     * where a click selects that page. onPageSelected(0) highlights the first title at start, and
     * ViewPagerHelper keeps the indicator in step with swipes.
     */
    public void initTab() {
        MyFragmentStatePagerAdapter myFragmentPagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), listFrament);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // With only two pages, a limit of 4 keeps both fragments alive, so addressFragment can still
        // receive updataLoc after switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                indicator.setColors(ContextCompat.getColor(context, R.color.baseColor));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        commonNavigator.onPageSelected(0);

        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the coordinates are taken, and resultCode is not checked. The address text for the
        // new point arrives later, from the geocode that runs once the camera settles.
        if (requestCode == 1000) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    lat = extras.getDouble("key_lat");
                    lng = extras.getDouble("key_lng");
                    CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomTo);//调整地图层级
                    mAMap.animateCamera(camera);
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The screen marker is added only after the map has loaded; its label, icon and the value
        // 60 are passed on to AMapUtils.
        AMapUtils.addMarkerInScreen(this, mAMap, "在这里收", R.mipmap.ic_marker_receiving, 60);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Each settled move, including programmatic ones from initView and the search result, replaces
     * mPosition and issues a new reverse-geocode query.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mPosition = cameraPosition.target;
        geocodeUtils.byLatkngGetAddress(mPosition.latitude, mPosition.longitude);
    }

    /**
     * MapView needs onResume, onPause and onDestroy forwarded to it along with the activity's
     * lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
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
