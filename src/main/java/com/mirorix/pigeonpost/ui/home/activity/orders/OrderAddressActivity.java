/*
 * Lets the user pick a sender or receiver address by panning a map and choosing from nearby
 * places. The start coordinates and address come from the launch extras; the camera is animated
 * there and a bounded place search around them fills the list. Each time the camera settles, its
 * target is reverse-geocoded, updataLoc stores the result and searches again, and setData shows
 * that center address first, followed by the nearby places. Choosing a row closes the search
 * screen, posts the chosen coordinates and address as an EventBus MessageEvent with code 200, and
 * finishes. The MapView must receive the activity's lifecycle calls.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseActivity;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.amap.AMapGeocodeUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapPoiSearchUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapUtils;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择发货或收货地址
 */
public class OrderAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {


    private MapView mMapView;
    private ListView lvContent;

    private double mLng;//经度
    private double mLat;//纬度
    private String mAddress;//地址
    private String mAddressDetail;//详细地址
    /**
     * "1", "2" or "3" select the marker icon in onMapLoaded; any other value draws no marker.
     */
    private String infoType;//地址信息标识

    private AMap mAMap;
    /**
     * Camera target saved in onCameraChangeFinish and read by the reverse-geocode callback; it is
     * null until the first camera move finishes.
     */
    private LatLng mPosition;
    /**
     * Used for the initial zoom and for every camera jump, so the view returns to level 17 after
     * each one.
     */
    private int zoomTo = 17;//地图缩放等级
    private View markerView;//标记View
    private TextView tvContent;
    private AMapGeocodeUtils geocodeUtils;//根据经纬度坐标，解析地址和地址信息
    private AMapPoiSearchUtils poiSearchUtils;//搜索地址类

    private AddressAdapter mAdapter;//地址列表
    private List<PoiItem> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_address);

        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getDouble yields 0.0 for a missing key, so absent coordinates start the map
            // and the first search at 0,0.
            mLng = bundle.getDouble("key_lng");//经度
            mLat = bundle.getDouble("key_lat");//纬度
            mAddress = bundle.getString("key_address");//地址
            mAddressDetail = bundle.getString("key_address_detail");//详细地址
            //根据标识判断是发货人地址还是收货人地址
            infoType = bundle.getString("key_info_type");
        }
        mMapView = (MapView) findViewById(R.id.map);
        //必须要写
        mMapView.onCreate(savedInstanceState);
        lvContent = (ListView) findViewById(R.id.lv_content);

        initAMap();

        //根据经纬度坐标，获取地址和地址信息
        geocodeUtils = new AMapGeocodeUtils(this, new AMapGeocodeUtils.OnRegeocodeResultListener() {
            @Override
            public void onRegeocodeResult(String address, String addressDetail) {
                // Stores mPosition, the camera target that was looked up, together with the names
                // found for it.
                updataLoc(mPosition.latitude, mPosition.longitude, address, addressDetail);
            }
        });
        //移动地图到指定位置
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLng), zoomTo);
        // When this animation ends, the camera-change listener set in initAMap receives the new
        // target, which starts the geocode and search chain for this point.
        mAMap.animateCamera(cameraUpdate);
        //初始化地址列表适配器
        initAdapter();

        //根据定好的范围，搜索地址
        poiSearchUtils = new AMapPoiSearchUtils(this);
        //搜索列表结果回调
        poiSearchUtils.setOnSearchResultListener(new AMapPoiSearchUtils.OnSearchResultListener() {
            @Override
            public void OnSearchResult(List<PoiItem> list) {
                setData(list);
            }
        });
        // The first search uses the launch coordinates and runs before any reverse geocode, so
        // until then row 0 shows the address that was passed in.
        poiSearchUtils.searchBound(mLat, mLng);

    }

    /**
     * 初始化高德地图
     */
    private void initAMap() {
        // The null check makes the setup run once, so the listeners and the info window adapter
        // are not registered twice.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大、缩小的按钮
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));

            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnCameraChangeListener(this);//监听地图移动

            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // The info view is inflated once and reused; each call only updates its text
                    // to the marker's snippet.
                    if (markerView == null) {
                        markerView = LayoutInflater.from(OrderAddressActivity.this).inflate(R.layout.marker_info_title, null);
                        tvContent = (TextView) markerView.findViewById(R.id.tv_content);
                    }
                    tvContent.setText(marker.getSnippet());
                    return markerView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // getInfoWindow already supplies the full window, so no separate contents view
                    // is built.
                    return null;
                }
            });
        }
    }

    public void initAdapter() {
        //初始化地址列表
        mList = new ArrayList<>();
        mAdapter = new AddressAdapter(this, true);
        mAdapter.setItemList(mList);
        lvContent.setAdapter(mAdapter);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //关闭地址搜索页面
                AppManager.getAppManager().finishActivity(SearchAddressActivity.class);

                //发送选中的地址信息
                Bundle extras = new Bundle();
                LatLonPoint latLonPoint = mList.get(position).getLatLonPoint();
                // When a place has no coordinates, the lat/lng keys are left out of the bundle and
                // only the address strings are sent.
                if (latLonPoint != null) {
                    extras.putDouble("key_lat", latLonPoint.getLatitude());//纬度
                    extras.putDouble("key_lng", latLonPoint.getLongitude());//经度
                }
                extras.putString("key_address", mList.get(position).getTitle());//地址
                extras.putString("key_address_detail", mList.get(position).getSnippet());//详细地址
                // The choice is sent as a MessageEvent with code 200 on the default EventBus
                // instead of through setResult.
                EventBus.getDefault().post(new MessageEvent<Bundle>(200, extras));

                finish();
            }
        });
    }

    /**
     * 更新地图地址列表
     */
    public void setData(List<PoiItem> list) {
        mList.clear();
        // Row 0 is built from the current center, with title mAddress and snippet mAddressDetail,
        // which are the fields the click handler reads. For example, after panning to 31.23,
        // 121.47 and geocoding it, tapping row 0 returns those coordinates and that address, and
        // rows 1 onward are the search results.
        mList.add(new PoiItem(mAddress, new LatLonPoint(mLat, mLng), mAddress, mAddressDetail));

        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        lvContent.setAdapter(mAdapter);
    }


    /**
     * 更新位置并搜索周边地址
     */
    public void updataLoc(double lat, double lng, String address, String addressDetail) {
        // Overwrites the values row 0 is built from, so the next setData puts the new center
        // first.
        mLat = lat;//纬度
        mLng = lng;//经度
        mAddress = address;//地址
        mAddressDetail = addressDetail;//详细地址

        //获取地址搜索列表
        if (poiSearchUtils != null) {
            // Guarded because the geocoder callback can run before poiSearchUtils is created in
            // initView.
            poiSearchUtils.searchBound(mLat, mLng);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 brings a new location; its address is shown until the camera settles
        // there and the reverse geocode replaces it.
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mLat = bundle.getDouble("key_lat");//纬度
                mLng = bundle.getDouble("key_lng");//经度
                mAddress = bundle.getString("key_address");//地址
                mAddressDetail = bundle.getString("key_address_detail");//详细地址

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLng), zoomTo);
                mAMap.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * 监听地图加载完成
     */
    @Override
    public void onMapLoaded() {
        //根据infoType的标识，显示不同的地址Marker图标
        if ("1".equals(infoType)) {
            // Markers are added only once the map has finished loading; the icon depends on
            // infoType.
            AMapUtils.addMarkerInScreen(this, mAMap, "", R.mipmap.ic_marker_send, 60);//地址marker标记
        } else if ("2".equals(infoType)) {
            AMapUtils.addMarkerInScreen(this, mAMap, "", R.mipmap.ic_marker_receiving, 60);//地址marker标记
        } else if ("3".equals(infoType)) {
            AMapUtils.addMarkerInScreen(this, mAMap, "", R.mipmap.ic_marker_loction, 60);//地址marker标记
        }
    }

    /**
     * 拖动地图
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 拖动地图完成
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Fires after every pan, zoom or programmatic camera move; the geocode reply reaches
        // updataLoc through the listener set in initView.
        mPosition = cameraPosition.target;
        //获取并更新地址和地址信息
        geocodeUtils.byLatkngGetAddress(mPosition.latitude, mPosition.longitude);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs onResume, onPause and onDestroy forwarded from the activity to draw
        // and to release its resources.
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
