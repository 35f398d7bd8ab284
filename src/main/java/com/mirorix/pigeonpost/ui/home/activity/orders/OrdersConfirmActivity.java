/*
 * Confirms a delivery order before it is sent. Sender, recipient, goods, pickup time, vehicle, tip
 * and remark arrive as intent extras into the activity's fields, which then drive the labels, the
 * route drawn on the AMap map and every request to OrdersPresenter. Pricing runs as a chain: a
 * route result stores mDistance, caluDeliveryPrice asks the presenter for a price, setPrice stores
 * it, and caluTotalPrice adds the tip and can go on to submitOrder. Dialogs and sub-activities
 * change single fields and then re-run the parts of that chain that depend on them. A successful
 * submit posts an EventBus event, opens the payment screen and closes this one.
 */
package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RidePath;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.DateUtil;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.amap.AMapRouteUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapUtils;
import com.mirorix.pigeonpost.framework.utils.amap.DrivingRouteOverlay;
import com.mirorix.pigeonpost.framework.utils.amap.RideRouteOverlay;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.framework.widget.DeliveryTimeDialog;
import com.mirorix.pigeonpost.framework.widget.DeliveryTypeDialog;
import com.mirorix.pigeonpost.framework.widget.PriceDetailsDialog;
import com.mirorix.pigeonpost.framework.widget.SelectLoopDialog;
import com.mirorix.pigeonpost.framework.widget.SelectVehicleDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.InputRemarkActivity;
import com.mirorix.pigeonpost.ui.home.activity.SelectPayWayActivity;
import com.mirorix.pigeonpost.ui.home.bean.ParkBean;
import com.mirorix.pigeonpost.ui.home.presenter.OrdersPresenter;
import com.mirorix.pigeonpost.ui.home.view.OrdersView;
import com.mirorix.pigeonpost.ui.mine.activity.MyCouponActivity;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认订单
 */
public class OrdersConfirmActivity extends MvpSimpleActivity<OrdersView, OrdersPresenter> implements OrdersView, View.OnClickListener {

    /**
     * View references bound once in initView. Both the TextViews and their LinearLayout rows send
     * clicks to onClick, but only the ids with a case there do anything.
     */
    private TitleBarView titlebarView;
    private TextView tvSubmit;
    private TextView tvMAddress;
    private TextView tvMInfo;
    private LinearLayout llMInfo;
    private TextView tvOAddress;
    private TextView tvOInfo;
    private LinearLayout llOInfo;
    private TextView tvProduct;
    private LinearLayout llProduct;
    private TextView tvTime;
    private LinearLayout llTime;
    private TextView tvCoupon;
    private LinearLayout llCoupon;
    private TextView tvTip;
    private LinearLayout llTip;
    private TextView tvRemark;
    private LinearLayout llRemark;
    private TextView tvWay;
    private LinearLayout llWay;
    private TextView tvPrice;
    private TextView tvDetail;
    private MapView mMapView;
    private AMap mAMap;
    private TextView tvDesc;
    private LinearLayout llDesc;

    /**
     * Order state read from the intent. The f-prefixed fields describe the sender, since tv_submit
     * rejects an empty fAddress as the sender address, and the t-prefixed fields describe the
     * recipient. Any missing extra leaves null strings and 0.0 coordinates.
     */
    private String orderType;
    private double fLng;
    private double fLat;
    private String fAddress;
    private String fAddressDetail;
    private String fBuilding;
    private String fUsername;
    private String fMobile;
    private double tLng;
    private double tLat;
    private String tAddress;
    private String tAddressDetail;
    private String tUsername;
    private String tMobile;
    private String tBuilding;

    /**
     * partTimeType "1" means immediate pickup with partTime null. "2", set by the time dialog,
     * means a scheduled pickup whose time is held in partTime. mWeight holds the bare number that
     * the price request and submit use.
     */
    private String goodsDesc;
    private String goodsPrice;
    private String orderGoods;
    private String mWeight;
    private String partTimeType;
    private String partTime;
    private String parkName;
    private String parkId;
    private String couponId;
    /**
     * mExtraPrice is the tip in yuan. A zero mDeliveryPrice is read by tv_submit as "no price
     * fetched yet".
     */
    private double mExtraPrice;
    private String remark;
    private double mDeliveryPrice;
    private double mTotalPrice;
    /**
     * Route length taken from the ride or drive path. getEndSnippet compares it against metre
     * thresholds of 3000 and 5000.
     */
    private double mDistance;

    /**
     * typeDialog and tipDialog are built on first use and then reused. vehicleDialog is built only
     * in setParkList, and priceDialog is rebuilt on each tap so it shows the current numbers.
     */
    private DeliveryTypeDialog typeDialog;
    private SelectLoopDialog tipDialog;
    private SelectVehicleDialog vehicleDialog;
    private PriceDetailsDialog priceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_confirm);
        // The saved state is passed on because initView forwards it to MapView.onCreate.
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        // Without extras every field keeps its default, and the labels, route and zoom are then
        // worked out from those defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderType = extras.getString("key_order_type");
            fLng = extras.getDouble("key_lng_f");
            fLat = extras.getDouble("key_lat_f");
            fAddress = extras.getString("key_address_f");
            fAddressDetail = extras.getString("key_address_detail_f");
            fBuilding = extras.getString("key_building_f");
            fUsername = extras.getString("key_name_f");
            fMobile = extras.getString("key_phone_f");

            tLng = extras.getDouble("key_lng_t");
            tLat = extras.getDouble("key_lat_t");
            tAddress = extras.getString("key_address_t");
            tAddressDetail = extras.getString("key_address_detail_t");
            tBuilding = extras.getString("key_building_t");
            tUsername = extras.getString("key_name_t");
            tMobile = extras.getString("key_phone_t");

            goodsDesc = extras.getString("goodsDesc");
            goodsPrice = extras.getString("goodsPrice");
            orderGoods = extras.getString("orderGoods");
            mWeight = extras.getString("mWeight");
            partTimeType = extras.getString("partTimeType");
            partTime = extras.getString("partTime");

            parkId= extras.getString("key_park_id");
            parkName= extras.getString("key_park_name");

            mExtraPrice = extras.getDouble("mExtraPrice");
            remark = extras.getString("remark");
        }

        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        mMapView = (MapView) findViewById(R.id.map);
        // MapView must get onCreate before getMap is used in initAMap. The activity's onResume,
        // onPause and onDestroy forward the other lifecycle calls.
        mMapView.onCreate(savedInstanceState);

        tvMAddress = (TextView) findViewById(R.id.tv_mAddress);
        tvMAddress.setOnClickListener(this);
        tvMInfo = (TextView) findViewById(R.id.tv_mInfo);
        tvMInfo.setOnClickListener(this);
        llMInfo = (LinearLayout) findViewById(R.id.ll_mInfo);
        llMInfo.setOnClickListener(this);

        tvOAddress = (TextView) findViewById(R.id.tv_oAddress);
        tvOAddress.setOnClickListener(this);
        tvOInfo = (TextView) findViewById(R.id.tv_oInfo);
        tvOInfo.setOnClickListener(this);
        llOInfo = (LinearLayout) findViewById(R.id.ll_oInfo);
        llOInfo.setOnClickListener(this);

        tvProduct = (TextView) findViewById(R.id.tv_product);
        llProduct = (LinearLayout) findViewById(R.id.ll_product);
        llProduct.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llTime.setOnClickListener(this);

        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvCoupon.setOnClickListener(this);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        llCoupon.setOnClickListener(this);

        tvTip = (TextView) findViewById(R.id.tv_tip);
        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        llTip.setOnClickListener(this);

        tvRemark = (TextView) findViewById(R.id.tv_remark);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        llRemark.setOnClickListener(this);

        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice.setOnClickListener(this);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(this);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        tvWay = (TextView) findViewById(R.id.tv_way);
        llWay = (LinearLayout) findViewById(R.id.ll_way);
        llWay.setOnClickListener(this);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        llDesc = (LinearLayout) findViewById(R.id.ll_desc);
        llDesc.setOnClickListener(this);

        // Back asks for confirmation first. Only onCommit finishes the activity, so dismissing the
        // dialog keeps the order screen.
        titlebarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ContentDialog(OrdersConfirmActivity.this, "您确定要取消发单吗？", new ContentDialog.MyCallBack() {

                    @Override
                    public void onCommit() {
                        finish();
                    }
                }).show();
            }
        });

        // The order matters. initAMap sets mAMap before initData moves its camera, and the labels
        // are filled before the route search starts. The park list is requested last, and the
        // vehicle row stays inert until setParkList answers.
        initAMap();
        setFormInfo();
        setToInfo();
        initData();
        getPresenter().parkList();
    }

    @Override
    public OrdersPresenter createPresenter() {
        return new OrdersPresenter();
    }

    /**
     * The null check keeps repeated calls from configuring the map twice. Zooming is anchored to
     * the map centre so the framed route stays centred.
     */
    private void initAMap() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(true);
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);
            mAMap.getUiSettings().setScrollGesturesEnabled(true);
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    View view = LayoutInflater.from(OrdersConfirmActivity.this).inflate(R.layout.marker_info_contents, null);
                    TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                    TextView tvType = (TextView) view.findViewById(R.id.tv_type);
                    tvContent.setText(marker.getTitle());
                    tvType.setText(marker.getSnippet());
                    return view;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Order type "3" shows the bare address plus its detail line. Every other type appends the
     * building to the address and shows name and mobile. For example, address "A" and building
     * "2B" give "A2B".
     */
    public void setFormInfo() {
        if ("3".equals(orderType)) {
            if (!TextUtils.isEmpty(fAddress)) {
                tvMAddress.setText(fAddress);
            } else {
                tvMAddress.setText("");
            }
            tvMInfo.setText(fAddressDetail);
        } else {
            if (!TextUtils.isEmpty(fBuilding)) {
                tvMAddress.setText(fAddress + fBuilding);
            } else {
                tvMAddress.setText(fAddress);
            }
            tvMInfo.setText(fUsername + "   " + fMobile);
        }
    }

    /**
     * Same layout as the non-"3" branch of setFormInfo, applied to the recipient for every order
     * type.
     */
    public void setToInfo() {
        if (!TextUtils.isEmpty(tBuilding)) {
            tvOAddress.setText(tAddress + tBuilding);
        } else {
            tvOAddress.setText(tAddress);
        }
        tvOInfo.setText(tUsername + "   " + tMobile);
    }

    /**
     * Fills the summary rows from the fields, then starts the route search and frames both
     * endpoints. The description row is shown only for order type "3".
     */
    public void initData() {
        if ("3".equals(orderType)) {
            if (!TextUtils.isEmpty(goodsDesc)) {
                tvDesc.setText(goodsDesc);
            }
            llDesc.setVisibility(View.VISIBLE);
        } else {
            llDesc.setVisibility(View.GONE);
        }
        // Without a weight the product row keeps its layout text. With one, "公斤" is appended
        // because mWeight holds only the number.
        if (!TextUtils.isEmpty(mWeight)) {
            tvProduct.setText(orderGoods + "/" + mWeight + "公斤");
        }
        // Any value other than "1", including null, shows partTime as it is.
        if ("1".equals(partTimeType)) {
            tvTime.setText("立即取件");
        } else {
            tvTime.setText(partTime);
        }

        tvWay.setText(parkName);

        // A tip of 0 leaves the tip row at its layout text.
        if(mExtraPrice>0){
            tvTip.setText(mExtraPrice+"元");
        }
        if(!TextUtils.isEmpty(remark)){
            tvRemark.setText(remark);
        }

        // The route search completes through a listener. Distance, price and the end marker text
        // are therefore filled in later, not by the time initData returns.
        addMarketToMap();

        // The zoom is chosen from the two endpoints, and then the camera moves to their midpoint.
        // setPointToCenter places that centre halfway across the screen and 150 dp from the top of
        // the map.
        int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fLat, fLng), new LatLng(tLat, tLng));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

        LatLng latLng = AMapUtils.centralPoint(fLat, fLng, tLat, tLng);

        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        mAMap.setPointToCenter(DensityUtils.getScreenWidth(this) / 2, DensityUtils.dip2px(this, 150));
    }

    /**
     * Passes the chosen parkId and both endpoints to AMapUtils.addRoute. Whichever overload fires,
     * ride or driving, stores the path distance, requests a new price without submitting, and
     * labels the markers. It is re-run after any change to an endpoint, the pickup time or the
     * vehicle, because the distance and the arrival text depend on those.
     */
    public void addMarketToMap() {
        AMapUtils.addRoute(this, mAMap, parkId, fLat, fLng, tLat, tLng, new AMapRouteUtils.OnSearchResultListener() {
            @Override
            public void onSearchResult(RideRouteOverlay rideRouteOverlay, RidePath ridePath) {
                mDistance = ridePath.getDistance();
                caluDeliveryPrice(0);
                rideRouteOverlay.setEndMarkerText(getEndSnippet(), "送达");
                // The start marker always reads the same fixed text. Only the end marker's time
                // comes from getEndSnippet.
                rideRouteOverlay.setStartMarkerText("15分钟后", "取件");
            }

            @Override
            public void onSearchResult(DrivingRouteOverlay drivingRouteOverlay, DrivePath drivePath) {
                mDistance = drivePath.getDistance();
                caluDeliveryPrice(0);
                drivingRouteOverlay.setEndMarkerText(getEndSnippet(), "送达");
                drivingRouteOverlay.setStartMarkerText("15分钟后", "取件");
            }
        });
    }

    /**
     * Estimates delivery minutes from mDistance and hands them to DateUtil.calculateTime together
     * with the pickup time as the base. For example, 2500 m gives 45 minutes and 4000 m gives 60.
     */
    private String getEndSnippet() {
        int mArrive = 0;
        if (mDistance < 3000) {
            mArrive = 45;
        } else if (mDistance < 5000) {
            mArrive = 60;
        } else {
            // Beyond 5 km, 30 minutes are added for each started 5 km: 10000 m gives
            // 5000/5000*30+60 = 90, while 12000 m gives (1+1)*30+60 = 120.
            double surplus = mDistance - 5000;
            if (surplus % 5000 == 0) {
                mArrive = (int) (surplus / 5000 * 30 + 60);
            } else {
                mArrive = ((int) (surplus / 5000) + 1) * 30 + 60;
            }
        }
        // Immediate pickup has no partTime, so an empty string is passed as the base and 30 more
        // minutes are added. At 2500 m that makes 45 + 30 = 75.
        if ("1".equals(partTimeType)) {
            mArrive += 30;
            return DateUtil.calculateTime("", mArrive);
        } else {
            return DateUtil.calculateTime(partTime, mArrive);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the coupon list in selection mode. Its result comes back to onActivityResult
            // under request 10000.
            case R.id.ll_coupon:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isReturn", true);
                UIManager.turnToActForresult(this, MyCouponActivity.class, 10000, bundle);
                break;
            case R.id.ll_product:
                if(typeDialog==null){
                    typeDialog = new DeliveryTypeDialog(OrdersConfirmActivity.this, new DeliveryTypeDialog.OnSelectlListener() {
                        @Override
                        public void onSelect(String type, String weight) {
                            orderGoods = type;
                            // The label keeps the raw weight text while mWeight keeps only the
                            // number. For example, "＜5公斤" becomes "5", and the price is then
                            // requested again.
                            mWeight = weight.replace("＜", "").replace("公斤", "");
                            tvProduct.setText(type + "/" + weight);
                            caluDeliveryPrice(0);
                        }
                    });
                }
                typeDialog.show();
                break;
            case R.id.ll_time:
                // A new time dialog is built on each tap, so it does not carry over an earlier
                // selection.
                new DeliveryTimeDialog(OrdersConfirmActivity.this, new DeliveryTimeDialog.OnSelectlListener() {
                    @Override
                    public void onSelect(String dateStr, String date, String hour, String minute) {
                        if ("立即取件".equals(hour)) {
                            partTimeType = "1";
                            partTime = null;
                            tvTime.setText("立即取件");
                        } else {
                            partTimeType = "2";
                            // Scheduled time is stored as "date hour:minute:00", while the label
                            // shows dateStr without seconds. Immediate pickup clears partTime to
                            // null.
                            partTime = date + " " + hour + ":" + minute + ":00";
                            tvTime.setText(dateStr + " " + hour + ":" + minute);
                        }
                        // The route is redrawn because the end marker's arrival time depends on
                        // partTimeType and partTime.
                        addMarketToMap();
                    }
                }).show();
                break;
            case R.id.ll_remark:
                // The current label text is handed to InputRemarkActivity so the editor starts
                // with the existing remark. The result comes back under request 1000.
                remark = tvRemark.getText().toString();
                if (!TextUtils.isEmpty(remark)) {
                    Bundle extras = new Bundle();
                    extras.putString("content", remark);
                    UIManager.turnToActForresult(this, InputRemarkActivity.class, 1000, extras);
                } else {
                    UIManager.turnToActForresult(this, InputRemarkActivity.class, 1000);
                }
                break;
            case R.id.ll_tip:
                if(tipDialog==null){
                    // A tip changes only the local total. The delivery price is not requested
                    // again, since the tip is simply added on top of it in caluTotalPrice.
                    tipDialog = new SelectLoopDialog(this, "加小费", Arrays.asList("0", "2", "5", "10", "15", "20", "50", "100"), new SelectLoopDialog.OnSelectlListener() {
                        @Override
                        public void onSelect(String s) {
                            mExtraPrice = Double.parseDouble(s);
                            tvTip.setText(s + "元");
                            caluTotalPrice(0);
                        }
                    });
                }
                tipDialog.show();
                break;
            case R.id.ll_way:
                // vehicleDialog stays null until setParkList receives a non-empty list, so until
                // then this tap does nothing.
                if(vehicleDialog!=null){
                    vehicleDialog.show();
                }
                break;
            case R.id.tv_detail:
                priceDialog = new PriceDetailsDialog(this, mDeliveryPrice, mExtraPrice,mDistance,""+mTotalPrice);
                priceDialog.show();
                break;
            case R.id.tv_submit:
                // The checks run in order, and the first empty field shows its toast and stops the
                // submit.
                if (TextUtils.isEmpty(fAddress)) {
                    showToast("发件地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tAddress)) {
                    showToast("收件地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(orderGoods)) {
                    showToast("请先选择物品/重量");
                    return;
                }
                if (TextUtils.isEmpty(partTimeType)) {
                    showToast("请先选择配送时间");
                    return;
                }
                if (TextUtils.isEmpty(parkId)) {
                    showToast("请先选择配送方式");
                    return;
                }

                // Price not known yet: fetch it first, the order is submitted once it arrives
                if(mDeliveryPrice==0){
                    // caluDeliveryPrice calls the presenter only when both mWeight and parkId are
                    // set. Passing 1 asks for submitOrder to follow once setPrice is called with
                    // that value.
                    caluDeliveryPrice(1);
                }else{
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends every order field, with the user id taken from SharedPrefHelper, as one presenter
     * call. The outcome arrives through submitSucc.
     */
    public void submitOrder(){
        getPresenter().receive(SharedPrefHelper.getInstance().getUserId(), orderType, null, fUsername, fMobile, fAddress, fAddressDetail, fBuilding,
                fLng, fLat, null, tUsername, tMobile, tAddress, tAddressDetail, tBuilding, tLng, tLat, mDistance, orderGoods, mWeight,
                partTimeType, partTime,parkId, couponId,mExtraPrice, remark,mDeliveryPrice,mTotalPrice,goodsDesc,goodsPrice);
    }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                remark = extras.getString("content");
                // An empty remark still overwrites the field but leaves the old label text in
                // place.
                if (!TextUtils.isEmpty(remark)) {
                    tvRemark.setText(remark);
                }
            }
        } else if (requestCode == 4000 || requestCode == 6000) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    fLng = extras.getDouble("key_lng_f");
                    fLat = extras.getDouble("key_lat_f");
                    fAddress = extras.getString("key_address_f");
                    fAddressDetail = extras.getString("key_address_detail_f");
                    fBuilding = extras.getString("key_building_f");
                    fUsername = extras.getString("key_name_f");
                    fMobile = extras.getString("key_phone_f");

                    tLng = extras.getDouble("key_lng_t");
                    tLat = extras.getDouble("key_lat_t");
                    tAddress = extras.getString("key_address_t");
                    tAddressDetail = extras.getString("key_address_detail_t");
                    tBuilding = extras.getString("key_building_t");
                    tUsername = extras.getString("key_name_t");
                    tMobile = extras.getString("key_phone_t");

                    setFormInfo();
                    setToInfo();
                    // Only the zoom is recomputed here, not the map centre. The route is then
                    // redrawn, which also requests the price again.
                    int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fLat, fLng), new LatLng(tLat, tLng));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                    addMarketToMap();
                }

            }
        } else if (requestCode == 8000 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Single-endpoint results use unsuffixed keys, and the building arrives as
                // key_house.
                fLng = extras.getDouble("key_lng");
                fLat = extras.getDouble("key_lat");
                fAddress = extras.getString("key_address");
                fAddressDetail = extras.getString("key_address_detail");
                fBuilding = extras.getString("key_house");
                fUsername = extras.getString("key_name");
                fMobile = extras.getString("key_phone");

                setFormInfo();
                int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fLat, fLng), new LatLng(tLat, tLng));
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                addMarketToMap();
            }
        } else if (requestCode == 9000 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                tLng = extras.getDouble("key_lng");
                tLat = extras.getDouble("key_lat");
                tAddress = extras.getString("key_address");
                tAddressDetail = extras.getString("key_address_detail");
                tBuilding = extras.getString("key_house");
                tUsername = extras.getString("key_name");
                tMobile = extras.getString("key_phone");

                setToInfo();
                int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fLat, fLng), new LatLng(tLat, tLng));
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                addMarketToMap();
            }
        }else if(requestCode==10000&&data!=null){
            Bundle extras = data.getExtras();
            if (extras != null) {
                couponId =extras.getString("couponId");
                // The coupon amount is only displayed. The price is requested again so the
                // presenter call receives the new couponId.
                double money=extras.getDouble("money");
                tvCoupon.setText(money+"元");
                caluDeliveryPrice(0);
            }
        }
    }

    @Override
    public void submitSucc(String orderNo, String price, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("ordernum", orderNo);
        bundle.putString("money", price);
        bundle.putDouble("mExtraPrice",mExtraPrice);
        bundle.putDouble("mDeliveryPrice",mDeliveryPrice);
        bundle.putDouble("distance",mDistance);
        EventBus.getDefault().post(new MessageEvent<>(124));
        UIManager.turnToAct(this, SelectPayWayActivity.class, bundle);
        finish();
    }

    @Override
    public void setParkList(final List<ParkBean> list) {
        if(list!=null&&list.size()>0){
            vehicleDialog = new SelectVehicleDialog(this, list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    vehicleDialog.dismiss();
                    parkId=list.get(i).getParkId();
                    parkName=list.get(i).getParkName();
                    tvWay.setText(parkName);
                    addMarketToMap();
                }
            });
        }
    }

    @Override
    public void setPrice(double deliveryPrice,int goSubmit) {
        mDeliveryPrice=deliveryPrice;
        caluTotalPrice(goSubmit);
    }

    /**
     * With no weight or no park, no request is made and mDeliveryPrice keeps its previous value.
     */
    public void caluDeliveryPrice(int isSubmit){
        if(!TextUtils.isEmpty(mWeight)&&!TextUtils.isEmpty(parkId)){
            getPresenter().price(mWeight, mDistance, parkId, couponId, isSubmit);
        }
    }

    /**
     * The total is delivery plus tip. For example, 12.0 + 5.0 gives 17.0, which is shown as "17.0"
     * because a double is concatenated to a string.
     */
    public void caluTotalPrice(int isSubmit){
        mTotalPrice=mDeliveryPrice + mExtraPrice;
        tvPrice.setText(""+mTotalPrice);
        if(isSubmit==1){
            submitOrder();
        }
    }
}
