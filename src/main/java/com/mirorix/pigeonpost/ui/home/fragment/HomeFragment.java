/*
 * Drives the home screen: an AMap map with a pin fixed over the camera target, a from/to address
 * panel, and a tab pager of parks. Startup asks the presenter for the park list and the app
 * version. Once parks arrive, the tabs are built and a one-shot location fix animates the camera
 * to the user's position. Each time the camera settles, its target is reverse-geocoded into the
 * from or the to side, chosen by orderType. The presenter is also asked for nearby points; the
 * first point's distance, divided by the selected park's velocity, becomes the pin's time label.
 * Address edits come back as EventBus messages, and a tap on either side opens OrderInfoActivity
 * with the full state.
 */
package com.mirorix.pigeonpost.ui.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleFragment;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.network.update.UpdateManager;
import com.mirorix.pigeonpost.framework.utils.DatabaseUtils;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;
import com.mirorix.pigeonpost.framework.utils.amap.AMapGeocodeUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapLocationUtils;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrderInfoActivity;
import com.mirorix.pigeonpost.ui.home.adapter.MyFragmentStatePagerAdapter;
import com.mirorix.pigeonpost.ui.home.bean.ParkBean;
import com.mirorix.pigeonpost.ui.home.bean.ThermographBean;
import com.mirorix.pigeonpost.ui.home.bean.VersionBean;
import com.mirorix.pigeonpost.ui.home.presenter.HomePresenter;
import com.mirorix.pigeonpost.ui.home.view.HomeView;
import com.mirorix.pigeonpost.ui.login.LoginActivity;
import com.mirorix.pigeonpost.ui.mine.activity.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the map's camera, click and load listener, so most state
 * changes arrive as callbacks rather than direct calls.
 */
public class HomeFragment extends MvpSimpleFragment<HomeView, HomePresenter> implements HomeView, AMap.OnCameraChangeListener, View.OnClickListener ,AMap.OnMapLoadedListener {

    private MapView mMapView;
    private AMap mAMap;
    /**
     * Latest camera target, set when the camera settles or a location fix arrives. It is null
     * until then; the from-side click waits for it and event code 129 reads it.
     */
    private LatLng mPosition;
    /**
     * Zoom level used when the camera jumps to a location fix.
     */
    private int zoomTo = 17;
    private AMapLocationUtils locationUtils;
    private AMapGeocodeUtils geocodeUtils;

    /**
     * Panel views: the from row and the to row each have a placeholder label and an info block,
     * and setOrderInfo toggles between them.
     */
    private LinearLayout llNotice;
    private LinearLayout llFrom;
    private LinearLayout llTo;
    private LinearLayout llFromInfo;
    private LinearLayout llToInfo;
    private ImageView ivLoction;
    private TextView tvNotice;
    private TextView tvFrom;
    private TextView tvFromAddress;
    private TextView tvFromInfo;
    private TextView tvTo;
    private TextView tvToAddress;
    private TextView tvToInfo;
    private ViewPager viewPager;
    private LoadingLayout loading;
    private MagicIndicator indicator;
    private CommonNavigator commonNavigator;

    /**
     * Chooses which side the geocoded camera target fills: "1" (pager page 0) fills the from
     * fields and "2" fills the to fields. It also picks the prompt wording in setOrderInfo.
     */
    private String orderType = "1";
    /**
     * From-side fields. swithPage swaps them as a group with the matching to-side fields, so each
     * pair must stay in step when a field is added.
     */
    private String fAddress;
    private String fAddressDetail;
    private double fLat;
    private double fLng;
    private String fUsername;
    private String fMobile;
    private String fBuilding;
    private String tAddress;
    private String tAddressDetail;
    private double tLat;
    private double tLng;
    private String tUsername;
    private String tMobile;
    private String tBuilding;
    /**
     * Id, name and velocity of the selected park tab. A velocity of 0 suppresses the time label.
     */
    private String parkId;
    private String parkName;
    private double velocity;

    /**
     * First thermograph distance multiplied by 1000. It is 0 until a reply arrives, which also
     * suppresses the time label.
     */
    private double mDistance;
    /**
     * One ParkInfoFragment per park. initTab builds pages only while this list is empty.
     */
    private List<Fragment> listFrament = new ArrayList<>();

    // 扎堆
    private MultiPointOverlay multiPointOverlay;
    /**
     * Current point overlay and its options; a new overlay replaces the old one on each
     * thermograph reply.
     */
    private MultiPointOverlayOptions overlayOptions;

    /**
     * Single info-window view, inflated on first use and reused for every marker. It stays null
     * until an info window is first shown, so showView and hideView do nothing before then.
     */
    private View markerView;

    private TextView tvContent;
    private List<ParkBean> mList;
    /**
     * Options and marker for the pin over the camera target. They are created when the map loads
     * and updated in place with each new time snippet.
     */
    private MarkerOptions screenMarkerOptions;
    private Marker screenMarker;
    /**
     * Hide-animation state of markerView: 0 after a label is shown, 1 while hiding, 2 once hidden.
     * hideView only runs at 0, so one camera move hides the label once.
     */
    private int animStatus;//显示

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        initView(view, savedInstanceState);
        return view;
    }


    /**
     * Finds the views, sets up the map and the reverse geocoder, then starts the park list and
     * version requests. Map setup comes first because the later callbacks use mAMap.
     */
    @SuppressLint("ResourceType")
    private void initView(View view, Bundle savedInstanceState) {
        mMapView = (MapView) view.findViewById(R.id.map);
        // MapView must receive the fragment's lifecycle calls, starting with onCreate here, before
        // initAMap calls getMap.
        mMapView.onCreate(savedInstanceState);

        tvNotice = view.findViewById(R.id.tv_notice);
        llNotice = view.findViewById(R.id.ll_notice);
        llNotice.setOnClickListener(this);

        tvFromAddress = view.findViewById(R.id.tv_fromAddress);
        tvFromInfo = view.findViewById(R.id.tv_fromInfo);
        tvFrom = view.findViewById(R.id.tv_from);
        llFrom = view.findViewById(R.id.ll_from);
        llFrom.setOnClickListener(this);
        tvToAddress = view.findViewById(R.id.tv_toAddress);
        tvToInfo = view.findViewById(R.id.tv_toInfo);
        tvTo = view.findViewById(R.id.tv_to);
        llTo = view.findViewById(R.id.ll_to);
        llTo.setOnClickListener(this);
        llFromInfo = view.findViewById(R.id.ll_fromInfo);
        llToInfo = view.findViewById(R.id.ll_toInfo);

        ivLoction = view.findViewById(R.id.iv_loction);
        ivLoction.setOnClickListener(this);
        viewPager = view.findViewById(R.id.viewPager);
        loading = view.findViewById(R.id.loading);
        indicator = view.findViewById(R.id.indicator);
        initAMap();

        // 逆地理编码
        geocodeUtils = new AMapGeocodeUtils(getActivity(), new AMapGeocodeUtils.OnRegeocodeResultListener() {
            @Override
            public void onRegeocodeResult(String address, String addressDetail) {
                // The address is stored with the coordinates of mPosition, so the filled side's
                // address and coordinates describe the same camera target.
                if ("1".equals(orderType)) {
                    fAddress = address;
                    fAddressDetail = addressDetail;
                    fLat = mPosition.latitude;
                    fLng = mPosition.longitude;
                } else {
                    tAddress = address;
                    tAddressDetail = addressDetail;
                    tLat = mPosition.latitude;
                    tLng = mPosition.longitude;
                }
                setOrderInfo();
            }
        });

        // The first call shows the placeholders, since no address is known yet.
        setOrderInfo();
        mList = new ArrayList<>();
        listFrament = new ArrayList<>();
        // The loading overlay stays up until setParkList or onPostFail; its retry asks for the
        // park list again.
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                getPresenter().parkList();
            }
        });
        // The park list drives the rest: setParkList builds the tabs and starts locating.
        getPresenter().parkList();
        getPresenter().appversion();
    }


    /**
     * Renders both sides. With an address, the info block shows the address plus building, then
     * either name and mobile or a prompt. Without an address, only the placeholder label shows.
     * Example: fAddress set, fUsername empty and orderType "2" gives the second from-side prompt.
     */
    public void setOrderInfo() {
        if (!TextUtils.isEmpty(fAddress)) {
            llFromInfo.setVisibility(View.VISIBLE);
            tvFrom.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(fBuilding)) {
                tvFromAddress.setText(fAddress + fBuilding);
            } else {
                tvFromAddress.setText(fAddress);
            }
            if (!TextUtils.isEmpty(fUsername)) {
                tvFromInfo.setText(fUsername + "    " + fMobile);
            } else {
                if ("1".equals(orderType)) {
                    tvFromInfo.setText("请完善发件信息");
                } else {
                    tvFromInfo.setText("请完善发货信息");
                }
            }
        } else {
            llFromInfo.setVisibility(View.INVISIBLE);
            tvFrom.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(tAddress)) {
            llToInfo.setVisibility(View.VISIBLE);
            tvTo.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(tBuilding)) {
                tvToAddress.setText(tAddress + tBuilding);
            } else {
                tvToAddress.setText(tAddress);
            }
            if (!TextUtils.isEmpty(tUsername)) {
                tvToInfo.setText(tUsername + "    " + tMobile);
            } else {
                if ("1".equals(orderType)) {
                    tvToInfo.setText("请完善收件信息");
                } else {
                    tvToInfo.setText("请完善收货信息");
                }
            }
        } else {
            llToInfo.setVisibility(View.INVISIBLE);
            tvTo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Position 0 selects order type "1" and any other position selects "2". The from and to fields
     * then swap wholesale, coordinates and contact included, so the same two places stay filled
     * with their roles reversed. Two calls in a row swap them back.
     */
    public void swithPage(int position) {
        if (position == 0) {
            orderType = "1";
        } else {
            orderType = "2";
        }
        // These temporaries hold the from values while the to values overwrite them.
        double fLatTemp = fLat;
        double fLngTemp = fLng;
        String fAddressTemp = fAddress;
        String fAddressDetailTemp = fAddressDetail;
        String fBuildingTemp = fBuilding;
        String fUsernameTemp = fUsername;
        String fMobileTemp = fMobile;

        fLat = tLat;
        fLng = tLng;
        fAddress = tAddress;
        fAddressDetail = tAddressDetail;
        fBuilding = tBuilding;
        fUsername = tUsername;
        fMobile = tMobile;

        tLat = fLatTemp;
        tLng = fLngTemp;
        tAddress = fAddressTemp;
        tAddressDetail = fAddressDetailTemp;
        tBuilding = fBuildingTemp;
        tUsername = fUsernameTemp;
        tMobile = fMobileTemp;
        setOrderInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_notice:
                UIManager.turnToAct(getActivity(), RechargeActivity.class);
                break;
            case R.id.ll_from:
                // A non-empty stored user id counts as logged in; otherwise the user is sent to
                // LoginActivity.
                if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getUserId())) {
                    // Nothing happens until a camera target exists.
                    if (mPosition == null) return;
                    // Passes both sides, the order type and the selected park; key_info_type "1"
                    // marks that the from side was tapped.
                    Bundle bundle = new Bundle();
                    bundle.putDouble("key_lng_f", fLng);
                    bundle.putDouble("key_lat_f", fLat);
                    bundle.putString("key_address_f", fAddress);
                    bundle.putString("key_address_detail_f", fAddressDetail);
                    bundle.putString("key_building_f", fBuilding);

                    bundle.putString("key_name_f", fUsername);
                    bundle.putString("key_phone_f", fMobile);

                    bundle.putDouble("key_lng_t", tLng);
                    bundle.putDouble("key_lat_t", tLat);
                    bundle.putString("key_address_t", tAddress);
                    bundle.putString("key_address_detail_t", tAddressDetail);
                    bundle.putString("key_building_t", tBuilding);

                    bundle.putString("key_name_t", tUsername);
                    bundle.putString("key_phone_t", tMobile);
                    bundle.putString("key_order_type", orderType);
                    bundle.putString("key_park_id", parkId);
                    bundle.putString("key_park_name", parkName);
                    bundle.putString("key_info_type", "1");
                    UIManager.turnToAct(getActivity(), OrderInfoActivity.class, bundle);
                } else {
                    showToast("请先登录");
                    UIManager.turnToAct(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_to:
                if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getUserId())) {
                    // Same bundle as the from branch, except key_info_type "2" and no wait for a
                    // camera target.
                    Bundle bundle = new Bundle();
                    bundle.putDouble("key_lng_f", fLng);
                    bundle.putDouble("key_lat_f", fLat);
                    bundle.putString("key_address_f", fAddress);
                    bundle.putString("key_address_detail_f", fAddressDetail);
                    bundle.putString("key_building_f", fBuilding);

                    bundle.putString("key_name_f", fUsername);
                    bundle.putString("key_phone_f", fMobile);

                    bundle.putDouble("key_lng_t", tLng);
                    bundle.putDouble("key_lat_t", tLat);
                    bundle.putString("key_address_t", tAddress);
                    bundle.putString("key_address_detail_t", tAddressDetail);
                    bundle.putString("key_building_t", tBuilding);

                    bundle.putString("key_name_t", tUsername);
                    bundle.putString("key_phone_t", tMobile);
                    bundle.putString("key_order_type", orderType);
                    bundle.putString("key_park_id", parkId);
                    bundle.putString("key_park_name", parkName);
                    bundle.putString("key_info_type", "2");
                    UIManager.turnToAct(getActivity(), OrderInfoActivity.class, bundle);
                } else {
                    showToast("请先登录");
                    UIManager.turnToAct(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.iv_loction:
                // The location listener closes this dialog on both success and failure.
                showProgressDialog("定位中...");
                initLocation();
                break;
        }
    }

    private void initAMap() {
        // The guard keeps map setup to a single run even if initAMap is called again.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);//以地图中心为中心缩放
            //初始化监听回调
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);//加载完成之后，在界面加一个不可移动的marker
            // Moves the map's center point to half the screen width and a quarter of its height.
            // On a 1080x1920 screen that is (540, 480), so the camera target and the center pin
            // sit in the upper part of the screen.
            mAMap.setPointToCenter(DensityUtils.getScreenWidth(getActivity()) / 2, DensityUtils.getScreenHeight(getActivity()) / 4);
            // One shared view serves as the whole info window; getInfoContents returning null
            // leaves getInfoWindow's view in use.
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    if (markerView == null) {
                        markerView = LayoutInflater.from(getActivity()).inflate(R.layout.marker_info_contents, null);
                        tvContent = (TextView) markerView.findViewById(R.id.tv_content);
                    }
                    // The snippet holds the time label set in setThermograph or on a tab change.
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

    @Override
    public void onMapLoaded() {
        // The center pin is added only after the map has loaded, since it is placed from the
        // camera target's screen position.
        addMarkerInScreenCenter(null);
    }

    /**
     * Converts the camera target to screen pixels and pins a marker there by pixels, so it stays
     * fixed on screen while the map pans. A non-empty snippet also opens its info window.
     */
    private void addMarkerInScreenCenter(String mSnippet) {
        LatLng latLng = mAMap.getCameraPosition().target;
        //将经纬度转换为实际屏幕中的像素坐标
        Point screenPosition = mAMap.getProjection().toScreenLocation(latLng);

        //在中心点单独添加一个marker
        screenMarkerOptions = new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_purple_pin));
        if (!TextUtils.isEmpty(mSnippet)) {
            screenMarkerOptions.snippet(mSnippet);
        }
        screenMarker = mAMap.addMarker(screenMarkerOptions);
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        if (!TextUtils.isEmpty(mSnippet)) {
            screenMarker.showInfoWindow();
        }
    }

    /**
     * Handles messages on the main thread by code. Code 100 replaces all from and to fields from
     * the bundle. Code 129 clears contact data and resets one side to the camera target. Other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        Bundle mBundle = null;
        switch (event.getCode()) {
            case 100:
                mBundle = event.getBundle();
                if (mBundle != null) {
                    fLng = mBundle.getDouble("key_lng_f");
                    // Only the from latitude falls back to its current value when its key is
                    // absent; the other doubles fall back to 0.
                    fLat = mBundle.getDouble("key_lat_f", fLat);
                    fAddress = mBundle.getString("key_address_f");
                    fAddressDetail = mBundle.getString("key_address_detail_f");
                    fBuilding = mBundle.getString("key_building_f");
                    fUsername = mBundle.getString("key_name_f");
                    fMobile = mBundle.getString("key_phone_f");
                    tLng = mBundle.getDouble("key_lng_t");
                    tLat = mBundle.getDouble("key_lat_t");
                    tAddress = mBundle.getString("key_address_t");
                    tAddressDetail = mBundle.getString("key_address_detail_t");
                    tBuilding = mBundle.getString("key_building_t");
                    tUsername = mBundle.getString("key_name_t");
                    tMobile = mBundle.getString("key_phone_t");
                }
                setOrderInfo();
                break;
            case 129:
                // In type "1" the from address and coordinates are kept, and the to side is reset
                // to the camera target with no address. Type "2" does the reverse. Both branches
                // need mPosition to be set.
                if ("1".equals(orderType)) {
                    fUsername = "";
                    fMobile = "";
                    fBuilding = "";
                    tLat = mPosition.latitude;
                    tLng = mPosition.longitude;
                    tAddress = "";
                    tAddressDetail = "";
                    tUsername = "";
                    tMobile = "";
                    tBuilding = "";
                } else {
                    fLat = mPosition.latitude;
                    fLng = mPosition.longitude;
                    fAddress = "";
                    fAddressDetail = "";
                    fUsername = "";
                    fMobile = "";
                    fBuilding = "";
                    tUsername = "";
                    tMobile = "";
                    tBuilding = "";
                }
                setOrderInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle forwarding keeps the MapView in step with the fragment.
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

    /**
     * Creates a fresh location helper on each call and requests a single fix. On success it stores
     * the city and city code, animates the camera to zoom 17 (which in turn fires
     * onCameraChangeFinish), and stops locating.
     */
    public void initLocation() {
        locationUtils = new AMapLocationUtils(getActivity());
        locationUtils.setNeedAddress(true);
        locationUtils.setRefreshLocationListener(new AMapLocationUtils.OnLocationListener() {
            @Override
            public void onLocationSucc(double longitude, double latitude) {
                SharedPrefHelper.getInstance().setCity(locationUtils.getCity());
                SharedPrefHelper.getInstance().setCityCode(locationUtils.getCityCode());
                mPosition = new LatLng(latitude, longitude);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(mPosition, zoomTo);
                mAMap.animateCamera(update);
                locationUtils.stopLocation();
                dismissProgressDialog();
            }

            @Override
            public void onLocationFailure() {
                dismissProgressDialog();
                ToastUtil.showToast(getActivity(), "定位失败");
            }
        });
        locationUtils.startSingleLocation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Starts hiding the time label as soon as the map moves. hideView ignores the call until a
        // label has been shown again.
        hideView(markerView);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // When the camera settles, the new target fills an address side via reverse geocoding and
        // requests nearby points for the time label and the overlay.
        mPosition = cameraPosition.target;
        geocodeUtils.byLatkngGetAddress(mPosition.latitude, mPosition.longitude);
        getPresenter().thermograph(mPosition.latitude, mPosition.longitude);
    }

    public MultiPointOverlayOptions getOverlayOptions() {
        // A fresh options object is built for each overlay, since the previous overlay is
        // destroyed before a new one is added.
        overlayOptions = new MultiPointOverlayOptions();
        overlayOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_loction));
        overlayOptions.anchor(0.5f, 0.5f);
        return overlayOptions;
    }

    public void showView(View view) {
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.view_show));
        }
    }

    public void hideView(final View view) {
        // the info window view only exists once it has been shown
        if (view != null && animStatus == 0) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide));
            // The listener records the animation state, so repeated camera-change calls during one
            // move do not restart the animation.
            view.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animStatus = 1;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animStatus = 2;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setParkList(List<ParkBean> list) {
        // The old list is cleared before copying, so a repeat reply replaces it rather than
        // appending. A null or empty list builds no tabs but still starts locating.
        loading.loadComplete();
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            initTab();
        }
        // Locating starts only after the park list arrives, so the first time label can use the
        // velocity initTab has just set.
        showProgressDialog("定位中...");
        initLocation();
    }

    @Override
    public void setVersion(VersionBean versionBean) {
        // A null reply skips the update check.
        if (versionBean != null) {
            new UpdateManager(getActivity(), versionBean.getVersionCode(), versionBean.getVersionName(), versionBean.getCreateTime(), versionBean.getVersionContent(),
                    versionBean.getVersionUrl(),
                    versionBean.getIsUpdate()).checkUpdate(false);
        }
    }

    @Override
    public void setThermograph(final List<ThermographBean> list) {
        if (list != null && list.size() > 0) {
            // Only the first item's distance is used, scaled by 1000. For example, 1.2 becomes
            // 1200; with velocity 100, getTime gives 12, shown as a minutes label.
            mDistance = list.get(0).getDistance() * 1000.0;
            if (mDistance > 0 && velocity > 0) {
                int t = getTime();
                // Values over 60 split into hours and minutes: 125 gives 2 and 5. Exactly 60 stays
                // a plain minute count.
                if (t > 60) {
                    screenMarkerOptions.snippet((t / 60) + "时" + (t % 60) + "分钟");
                } else {
                    screenMarkerOptions.snippet(t + "分钟");
                }
                screenMarker.setMarkerOptions(screenMarkerOptions);
                screenMarker.showInfoWindow();
                showView(markerView);
                // Re-arms hideView for the next camera move.
                animStatus = 0;
            }

            // The point list is built off the main thread and handed to the map on it, one reply
            // at a time. The previous overlay is destroyed first so that points from earlier
            // camera positions do not pile up on the map.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<MultiPointItem> points = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        LatLng latLng = new LatLng(list.get(i).getLat(), list.get(i).getLon());
                        MultiPointItem multiPointItem = new MultiPointItem(latLng);
                        points.add(multiPointItem);
                    }
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (multiPointOverlay != null) {
                                multiPointOverlay.destroy();
                            }
                            multiPointOverlay = mAMap.addMultiPointOverlay(getOverlayOptions());
                            multiPointOverlay.setItems(points);
                            multiPointOverlay.setEnable(true);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onPostFail(String message) {
        super.onPostFail(message);
        // Any failed request puts the loading overlay into its failure state.
        loading.loadFailure();
    }

    /**
     * Builds one ParkInfoFragment page and one tab title per park, selects the first park, and
     * wires the tabs and pager to keep the selected park in step. It requires a non-empty mList,
     * and pages and listeners are built only while listFrament is empty.
     */
    public void initTab() {
        // The park table is emptied on every call; rows are written back only inside the branch
        // below.
        DatabaseUtils.getInstance().deleteAll();
        //处理数据
        if (listFrament.size() == 0) {
            for (int i = 0; i < mList.size(); i++) {
                DatabaseUtils.getInstance().insertPark(mList.get(i));
                ParkInfoFragment fragment = new ParkInfoFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("lengthHeight", mList.get(i).getLengthHeight());
                mBundle.putString("load", mList.get(i).getLoad());
                mBundle.putString("mark", mList.get(i).getMark());
                mBundle.putString("volume", mList.get(i).getVolume());
                mBundle.putString("iamge", mList.get(i).getImage());

                fragment.setArguments(mBundle);
                listFrament.add(fragment);
            }

            MyFragmentStatePagerAdapter mAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager(), listFrament);
            viewPager.setAdapter(mAdapter);
            // Keeps up to four pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(4);
            // Park 0 is the default selection, matching page 0.
            parkId = mList.get(0).getParkId();
            parkName = mList.get(0).getParkName();
            velocity = mList.get(0).getVelocity();
            viewPager.setCurrentItem(0);

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setIndicatorOnTop(true);
            commonNavigator.setScrollPivotX(0.5f);
            CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mList == null ? 0 : mList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                    clipPagerTitleView.setText(mList.get(index).getParkName());
                    clipPagerTitleView.setTextColor(getResources().getColor(R.color.font_comm));
                    clipPagerTitleView.setClipColor(getResources().getColor(R.color.baseColor));
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A title tap updates the selected park and the label at once, then
                            // moves the pager. onPageSelected repeats the same update when the
                            // page actually changes.
                            if (mList.size() > index) {
                                parkId = mList.get(index).getParkId();
                                parkName = mList.get(index).getParkName();
                                velocity = mList.get(index).getVelocity();
                                if (mDistance > 0 && velocity > 0) {
                                    int t = getTime();
                                    if (t > 60) {
                                        screenMarkerOptions.snippet((t / 60) + "时" + (t % 60) + "分钟");
                                    } else {
                                        screenMarkerOptions.snippet(t + "分钟");
                                    }
                                    screenMarker.setMarkerOptions(screenMarkerOptions);
                                    screenMarker.showInfoWindow();
                                    showView(markerView);
                                    animStatus = 0;
                                }
                            }
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return clipPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    // Line height and corner radius are 2dp, and the vertical offset is 0.5dp.
                    indicator.setLineHeight(UIUtil.dip2px(context, 2));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    indicator.setYOffset(UIUtil.dip2px(context, 0.5));
                    indicator.setColors(ContextCompat.getColor(context, R.color.baseColor));
                    return indicator;
                }
            };
            commonNavigator.setAdapter(navigatorAdapter);
            // Highlights tab 0 to match the pager's starting page, since setCurrentItem ran before
            // the navigator was attached.
            commonNavigator.onPageSelected(0);
            indicator.setNavigator(commonNavigator);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Forwards scroll progress so the indicator line follows the swipe.
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    indicator.onPageSelected(position);
                    // The bounds check ignores positions past the end of the park list.
                    if (mList.size() > position) {
                        parkId = mList.get(position).getParkId();
                        parkName = mList.get(position).getParkName();
                        velocity = mList.get(position).getVelocity();
                        if (mDistance > 0 && velocity > 0) {
                            int t = getTime();
                            if (t > 60) {
                                screenMarkerOptions.snippet((t / 60) + "时" + (t % 60) + "分钟");
                            } else {
                                screenMarkerOptions.snippet(t + "分钟");
                            }
                            screenMarker.setMarkerOptions(screenMarkerOptions);
                            screenMarker.showInfoWindow();
                            showView(markerView);
                            animStatus = 0;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    indicator.onPageScrollStateChanged(state);
                }
            });
        }
    }

    /**
     * Rounds mDistance / velocity up to a whole number: 2500 / 1000 = 2.5 gives 3, while 2000 /
     * 1000 gives exactly 2. Every caller checks that both values are above 0 first.
     */
    public int getTime(){
        double w=mDistance/velocity;
        if (w%1==0){
            return (int) w;
        } else {
            return (int)w+1;
        }
    }
}
