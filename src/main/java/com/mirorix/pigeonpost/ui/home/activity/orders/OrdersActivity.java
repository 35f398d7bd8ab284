/*
 * Builds an order confirmation screen from the pickup and delivery beans and order options passed
 * in the intent extras. It shows both addresses, draws the route on a map, and lets the user
 * change each option before submitting. The road distance arrives asynchronously from
 * AMapDistanceMeasureUtils. Its callback stores mDistance, asks the presenter for a delivery price
 * and redraws the route with estimated times. The presenter answers through the OrdersView
 * callbacks: setParkList fills the vehicle dialog, setPrice stores the delivery price and
 * recomputes the total, and submitSucc hands off to the payment screen. The fields are shared
 * order state: each dialog or returned activity result updates them, and the price is then
 * recalculated.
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
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.DateUtil;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;
import com.mirorix.pigeonpost.framework.utils.LogUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.amap.AMapDistanceMeasureUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapUtils;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.framework.widget.DeliveryTimeDialog;
import com.mirorix.pigeonpost.framework.widget.DeliveryTypeDialog;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.PriceDetailsDialog;
import com.mirorix.pigeonpost.framework.widget.SelectLoopDialog;
import com.mirorix.pigeonpost.framework.widget.SelectVehicleDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.DeliveryAddressActivity;
import com.mirorix.pigeonpost.ui.home.activity.InputRemarkActivity;
import com.mirorix.pigeonpost.ui.home.activity.SelectPayWayActivity;
import com.mirorix.pigeonpost.ui.home.activity.StoreActivity;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;
import com.mirorix.pigeonpost.ui.home.bean.ParkBean;
import com.mirorix.pigeonpost.ui.home.presenter.OrdersPresenter;
import com.mirorix.pigeonpost.ui.home.view.OrdersView;
import com.mirorix.pigeonpost.ui.mine.activity.MyCouponActivity;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the OrdersView for its presenter and as the single click listener for every tappable
 * row; onClick dispatches on the view id.
 */
public class OrdersActivity extends MvpSimpleActivity<OrdersView, OrdersPresenter> implements OrdersView, View.OnClickListener {

    private MapView mMapView;
    private TitleBarView titlebarView;
    private TextView tvMAddress;
    private TextView tvMInfo;
    private LinearLayout llMInfo;
    private TextView tvOAddress;
    private TextView tvOInfo;
    private LinearLayout llOInfo;
    private LinearLayout llTime;
    private TextView tvProduct;
    private LinearLayout llProduct;
    private TextView tvTime;
    private TextView tvTip;
    private LinearLayout llTip;
    private TextView tvRemark;
    private LinearLayout llRemark;
    private TextView tvPrice;
    private TextView tvDetail;
    private TextView tvSubmit;
    private TextView tvWay;
    private LinearLayout llWay;
    private AMap mAMap;
    private AMapDistanceMeasureUtils measureUtils;
    /**
     * fBean is the pickup side and sBean the delivery side. Both come from the intent and are
     * changed in place by onActivityResult. Most methods read them directly, so both must be
     * non-null once the screen is open.
     */
    private DeliveryBean fBean, sBean;
    //重量
    private String mWeight;
    //配送方式
    private String parkId;

    /**
     * parkName is only shown in tvWay. parkId is set together with it from the park list and is
     * the value sent with the price request and the order. Submitting is refused while parkId is
     * empty.
     */
    private String parkName;
    //加小费
    private double mExtraPrice;
    //总价
    private double mTotalPrice;
    //配送费用
    private double mDeliveryPrice;
    //总距离
    private double mDistance;
    //派单类型
    private String orderType;

    /**
     * The goods type chosen in the product dialog; submitting is refused while it is empty.
     */
    private String orderGoods;
    /**
     * partTimeType "1" means immediate pickup, with partTime null. "2", set by the time dialog,
     * means a scheduled pickup whose partTime has the form "date hour:minute:00".
     */
    private String partTimeType;
    private String partTime;
    private LoadingLayout loading;
    private String remark;
    private TextView tvCoupon;
    private LinearLayout llCoupon;
    /**
     * Stays null until request 10000 returns a coupon, and is then passed to both the price
     * request and the order.
     */
    private String couponId;
    /**
     * typeDialog and tipDialog are built on the first tap and reused afterwards. vehicleDialog is
     * created only when a non-empty park list arrives.
     */
    private DeliveryTypeDialog typeDialog;
    private SelectLoopDialog tipDialog;
    private SelectVehicleDialog vehicleDialog;
    /**
     * Rebuilt on every tap of the detail label, so it always shows the current price values.
     */
    private PriceDetailsDialog priceDialog;
    private TextView tvDesc;
    private LinearLayout llDesc;
    //商品名称
    private String goodsDesc;
    //商品金额
    private String goodsPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up its views.
        setContentView(R.layout.activity_orders);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {

        // Without extras every field keeps its default, and mExtraPrice stays 0.0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderType = extras.getString("key_type");
            fBean = (DeliveryBean) extras.getSerializable("key_from_bean");
            sBean = (DeliveryBean) extras.getSerializable("key_to_bean");
            goodsDesc = extras.getString("goodsDesc");
            goodsPrice = extras.getString("goodsPrice");
            orderGoods = extras.getString("orderGoods");
            mWeight = extras.getString("mWeight");
            partTimeType = extras.getString("partTimeType");
            partTime = extras.getString("partTime");
            parkId = extras.getString("key_park_id");
            parkName = extras.getString("key_park_name");
            mExtraPrice = extras.getDouble("mExtraPrice");
            remark = extras.getString("remark");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state before initAMap calls getMap. Its lifecycle is
        // forwarded in onResume, onPause and onDestroy.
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
        loading = (LoadingLayout) findViewById(R.id.loading);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        llDesc = (LinearLayout) findViewById(R.id.ll_desc);
        llDesc.setOnClickListener(this);

        // The title bar's back button first asks for confirmation and finishes only on commit, so
        // the filled-in form is not dropped by a single tap.
        titlebarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentDialog contentDialog = new ContentDialog(OrdersActivity.this, "您确定要取消发单吗？", new ContentDialog.MyCallBack() {
                    @Override
                    public void onCommit() {
                        finish();
                    }

                });
                contentDialog.show();
            }
        });
        // Order matters: initAMap must run before initData, which moves the camera and creates
        // measureUtils. The address rows are filled before the route is measured.
        initAMap();

        setFormInfo();
        setToInfo();
        initData();
        // The loading overlay stays up until the park list request ends in setParkList or
        // onPostFail; a retry repeats the same request.
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                getPresenter().parkList();
            }
        });
        getPresenter().parkList();

    }

    @Override
    public OrdersPresenter createPresenter() {
        return new OrdersPresenter();
    }

    private void initAMap() {

        // Guarded so the map settings and info window adapter are applied only once.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            //设置缩放控件
            mAMap.getUiSettings().setZoomControlsEnabled(true);
            //设置此属性，在双指下滑时，可以使地图以地图中心点缩小（而非双指中心点）
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);
            // 设置是否可以通过手势滑动
            mAMap.getUiSettings().setScrollGesturesEnabled(true);
            // Each marker window is inflated from marker_info_contents, with the title as the main
            // text and the snippet as the type label. Because getInfoWindow always returns a view,
            // it supplies the whole window.
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    View infowindow = LayoutInflater.from(OrdersActivity.this).inflate(R.layout.marker_info_contents, null);
                    TextView tvContent = (TextView) infowindow.findViewById(R.id.tv_content);
                    TextView tvType = (TextView) infowindow.findViewById(R.id.tv_type);
                    tvContent.setText(marker.getTitle());
                    tvType.setText(marker.getSnippet());
                    return infowindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * For order type "3" the address row shows the bare address and the second line shows the
     * address detail. For other types the address row shows the address plus the house number, and
     * the second line shows the name and phone separated by three spaces.
     */
    public void setFormInfo() {
        if (fBean != null) {
            if ("3".equals(orderType)) {
                if (!TextUtils.isEmpty(fBean.getAddress())) {
                    tvMAddress.setText(fBean.getAddress());
                } else {
                    // An empty address clears whatever text the row held before.
                    tvMAddress.setText("");
                }
                tvMInfo.setText(fBean.getAddressDetail());
            } else {
                if (!TextUtils.isEmpty(fBean.getHouse())) {
                    tvMAddress.setText(fBean.getAddress() + fBean.getHouse());
                } else {
                    tvMAddress.setText("" + fBean.getAddress());
                }
                tvMInfo.setText(fBean.getName() + "   " + fBean.getPhone());
            }
        }

    }

    /**
     * The delivery row uses the same layout for every order type: address plus house number, then
     * name and phone.
     */
    public void setToInfo() {
        if (sBean != null) {


            if (!TextUtils.isEmpty(sBean.getHouse())) {
                tvOAddress.setText(sBean.getAddress() + sBean.getHouse());
            } else {
                tvOAddress.setText("" + sBean.getAddress());
            }
            tvOInfo.setText(sBean.getName() + "   " + sBean.getPhone());
        }
    }

    public void initData() {
        // The goods description row is shown only for order type "3"; its text is set only when a
        // description was passed in.
        if ("3".equals(orderType)) {
            if (!TextUtils.isEmpty(goodsDesc)) {
                tvDesc.setText(goodsDesc);

            }
            llDesc.setVisibility(View.VISIBLE);
        } else {
            llDesc.setVisibility(View.GONE);
        }
        // Filled only when a weight is present. For example, orderGoods "A" and weight "5" show
        // "A/5公斤".
        if (!TextUtils.isEmpty(mWeight)) {
            tvProduct.setText(orderGoods + "/" + mWeight + "公斤");

        }
        // Immediate pickup shows the fixed label; otherwise the stored partTime string is shown as
        // it is.
        if ("1".equals(partTimeType)) {
            tvTime.setText("立即取件");
        } else {
            tvTime.setText(partTime);
        }
        tvWay.setText(parkName);
        // A tip is shown only when it is positive. For example, 5.0 appears as "5.0元".
        if (mExtraPrice > 0) {
            tvTip.setText(mExtraPrice + "元");
        }
        if (!TextUtils.isEmpty(remark)) {
            tvRemark.setText(remark);
        }


        //设置中心点和缩放比例
        int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fBean.getLat(),
                fBean.getLng()), new LatLng(sBean.getLat(), sBean.getLng()));
        // The zoom level is derived from the two endpoints so that both fit on screen.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        // This callback is the only place mDistance is assigned. Every completed measurement
        // reprices with flag 0 and redraws the markers, so both follow the latest distance.
        measureUtils = new AMapDistanceMeasureUtils(OrdersActivity.this, new AMapDistanceMeasureUtils.OnMeasureResultListener() {

            @Override
            public void onMeasureResult(double totalDistance) {
                mDistance = totalDistance;
                //计算价格
                caluDeliveryPrice(0);
                //计算配送时间
                addMarketToMap();
            }
        });
        // Moves the screen point used as the map center to the horizontal middle, 220dp from the
        // top, so the later changeLatLng puts the route midpoint there.
        mAMap.setPointToCenter(DensityUtils.getScreenWidth(OrdersActivity.this) / 2, DensityUtils.dip2px(OrdersActivity.this, 220));
        // The measurement is asynchronous; until its callback runs, mDistance is 0.
        measureUtils.startMeasure(fBean.getLat(), fBean.getLng(), sBean.getLat(), sBean.getLng());
        // Centers on the midpoint of the two addresses after the zoom has been set.
        LatLng centralPoint = AMapUtils.centralPoint(fBean.getLat(), fBean.getLng(), sBean.getLat(), sBean.getLng());
        CameraUpdate update = CameraUpdateFactory.changeLatLng(centralPoint);
        mAMap.moveCamera(update);


    }


    /**
     * Estimates the delivery finish time from mDistance and the pickup choice, then draws the
     * route with pickup and delivery labels. It runs after each distance measurement and after
     * each change of pickup time.
     */
    public void addMarketToMap() {
        int arriveTime = 0;

        // Under 3000 m the estimate is 45 minutes; from 3000 up to under 5000 m it is 60 minutes.
        if (mDistance < 3000) {
            arriveTime = 45;
        } else if (mDistance < 5000) {
            arriveTime = 60;
        } else {
            // Above 5000 m each started 5000 m of the surplus adds 30 minutes. For example, 7500 m
            // gives (0 + 1) * 30 + 60 = 90 minutes.
            double surplus = mDistance - 5000;
            // An exact multiple of 5000 m surplus adds no extra step. For example, 10000 m gives
            // (5000 / 5000) * 30 + 60 = 90 minutes, while 10001 m gives (1 + 1) * 30 + 60 = 120
            // minutes.
            if ((surplus % 5000) == 0) {
                arriveTime = (int) ((surplus / 5000) * 30 + 60);
            } else {
                arriveTime = ((int) (surplus / 5000) + 1) * 30 + 60;
            }
        }

        String finishTime;
        // Immediate pickup adds 30 minutes, matching the "30分钟后" pickup label, and passes an empty
        // start time. A scheduled pickup counts from partTime instead.
        if ("1".equals(partTimeType)) {
            arriveTime += 30;
            finishTime = DateUtil.calculateTime("", arriveTime);
        } else {
            finishTime = DateUtil.calculateTime(partTime, arriveTime);
        }
        AMapUtils.addRoute(this, mAMap, fBean.getLat(), fBean.getLng(),
                sBean.getLat(), sBean.getLng(), "30分钟后", "取件", finishTime, "送达");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mInfo:
                // Debug logging of both beans' coordinates before the pickup editor opens.
                LogUtils.d("========sBean.getLng()======" + sBean.getLng());
                LogUtils.d("========sBean.getLat()======" + sBean.getLat());
                LogUtils.d("========fBean.getLng()======" + fBean.getLng());
                LogUtils.d("========fBean.getLat()======" + fBean.getLat());
                // Each order type opens a different pickup editor with its own request code: "1"
                // uses 4000 and "2" uses 5000, which are handled together in onActivityResult, and
                // "3" opens the store picker under 8000 with no extras. Any other type does
                // nothing.
                if ("1".equals(orderType)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_type", 1);
                    bundle.putSerializable("key_from_bean", fBean);
                    UIManager.turnToActForresult(this, SFromInfoActivity.class, 4000, bundle);
                } else if ("2".equals(orderType)) {
                    Bundle bundle = new Bundle();

                    bundle.putDouble("key_lng", fBean.getLng());
                    bundle.putDouble("key_lat", fBean.getLat());
                    bundle.putString("key_address", fBean.getAddress());
                    bundle.putString("key_address_detail", fBean.getAddressDetail());
                    bundle.putString("key_house", fBean.getHouse());
                    bundle.putString("key_name", fBean.getName());
                    bundle.putString("key_phone", fBean.getPhone());
                    bundle.putInt("key_type", 1);
                    UIManager.turnToActForresult(this, QFromInfoActivity.class, 5000, bundle);
                } else if ("3".equals(orderType)) {
                    UIManager.turnToActForresult(this, StoreActivity.class, 8000);
                }
                break;
            case R.id.ll_oInfo:
                LogUtils.d("=====11===sBean.getLng()======" + sBean.getLng());
                LogUtils.d("======11==sBean.getLat()======" + sBean.getLat());
                LogUtils.d("======11==fBean.getLng()======" + fBean.getLng());
                LogUtils.d("======11==fBean.getLat()======" + fBean.getLat());
                // The bundle is built for every type, but type "3" opens DeliveryAddressActivity
                // without it.
                Bundle bundle = new Bundle();
                bundle.putDouble("key_lng", sBean.getLng());
                bundle.putDouble("key_lat", sBean.getLat());
                bundle.putString("key_address", sBean.getAddress());

                bundle.putString("key_address_detail", sBean.getAddressDetail());
                bundle.putString("key_house", sBean.getHouse());
                bundle.putString("key_name", sBean.getName());
                bundle.putString("key_phone", sBean.getPhone());
                bundle.putInt("key_type", 1);

                // Results for 6000 and 7000 are handled together; 9000 is handled on its own.
                if ("1".equals(orderType)) {
                    UIManager.turnToActForresult(this, SToInfoActivity.class, 6000, bundle);
                } else if ("2".equals(orderType)) {
                    UIManager.turnToActForresult(this, QToInfoActivity.class, 7000, bundle);
                } else if ("3".equals(orderType)) {
                    UIManager.turnToActForresult(this, DeliveryAddressActivity.class, 9000);

                }

                break;
            case R.id.ll_product:
                // On selection the weight is stored as a bare number, for example "＜5公斤" becomes
                // "5", while the row shows the raw label. The delivery price is then requested
                // again.
                if (typeDialog == null) {
                    typeDialog = new DeliveryTypeDialog(this, new DeliveryTypeDialog.OnSelectlListener() {
                        @Override
                        public void onSelect(String type, String weight) {
                            orderGoods = type;
                            mWeight = weight.replace("＜", "").replace("公斤", "");
                            tvProduct.setText(type + "/" + weight);
                            //计算价格
                            caluDeliveryPrice(0);
                        }
                    });

                }
                typeDialog.show();
                break;
            case R.id.ll_time:
                // Rebuilt on every tap. An hour value of "立即取件" switches to immediate pickup and
                // clears partTime. Otherwise, hour 14 and minute 30 store "D 14:30:00" for date D.
                // Only the time estimate is redrawn, because the price request does not take the
                // pickup time.
                DeliveryTimeDialog timeDialog = new DeliveryTimeDialog(this, new DeliveryTimeDialog.OnSelectlListener() {
                    @Override
                    public void onSelect(String time, String date, String hour, String minute) {
                        if ("立即取件".equals(hour)) {
                            partTimeType = "1";
                            partTime = null;
                            tvTime.setText("立即取件");
                        } else {
                            partTimeType = "2";
                            partTime = date + " " + hour + ":" + minute + ":00";
                            tvTime.setText(time + " " + hour + ":" + minute);
                        }
                        //计算配送时间
                        addMarketToMap();
                    }
                });
                timeDialog.show();
                break;
            case R.id.ll_tip:
                if (tipDialog == null) {
                    // The tip choices form a fixed list and are parsed as doubles. Only the total
                    // is recomputed, because the tip is not part of the delivery price request.
                    // For example, a tip of "10" with a delivery price of 12.0 gives 22.0.
                    tipDialog = new SelectLoopDialog(this, "加小费", Arrays.asList(
                            "0", "5", "10", "15", "20", "50", "100"), new SelectLoopDialog.OnSelectlListener() {
                        @Override
                        public void onSelect(String str) {
                            mExtraPrice = Double.parseDouble(str);
                            tvTip.setText(str + "元");
                            caluTotalPrice(0);
                        }
                    });
                }
                tipDialog.show();
                break;
            case R.id.ll_remark:
                // The current label text is handed to the editor so that it opens with the
                // existing remark. The result returns under request code 1000.
                remark = tvRemark.getText().toString();
                if (!TextUtils.isEmpty(remark)) {
                    Bundle b = new Bundle();
                    b.putString("content", remark);
                    UIManager.turnToActForresult(this, InputRemarkActivity.class, 1000, b);
                } else {
                    UIManager.turnToActForresult(this, InputRemarkActivity.class, 1000);
                }
                break;
            case R.id.ll_coupon:
                Bundle bu = new Bundle();
                bu.putBoolean("isReturn", true);
                // The coupon list is opened with isReturn set to true; its couponId and money come
                // back under request code 10000.
                UIManager.turnToActForresult(this, MyCouponActivity.class, 10000, bu);

                break;
            case R.id.ll_way:
                // Until setParkList has received a non-empty list, tapping this row does nothing.
                if (vehicleDialog != null) {
                    vehicleDialog.show();
                }
                break;
            case R.id.tv_detail:
                // Takes a snapshot of the current values; the total is passed as a string.
                priceDialog = new PriceDetailsDialog(this, mDeliveryPrice, mExtraPrice, mDistance, mTotalPrice + "");
                priceDialog.show();
                break;
            case R.id.tv_submit:
                // The checks run in this order, and the first one that fails shows a toast and
                // stops. Tip, coupon and remark are optional.
                if (TextUtils.isEmpty(fBean.getAddress())) {
                    showToast("发件地址不能为空");
                    return;
                }

                if (TextUtils.isEmpty(sBean.getAddress())) {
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
                // A delivery price of exactly 0.0 counts as not yet priced. The price is then
                // requested with flag 1, and setPrice passes that flag on so the order is
                // submitted once the price arrives. If mWeight is empty the request is skipped and
                // nothing is submitted.
                if (mDeliveryPrice == 0.0) {
                    //计算价格，算完后提交
                    caluDeliveryPrice(1);
                } else {
                    submitOrder();
                }

                break;
        }
    }

    /**
     * Sends the user id and the full order state as stored at this moment. The argument order must
     * match the presenter's receive parameters exactly.
     */
    public void submitOrder() {
        getPresenter().receive(SharedPrefHelper.getInstance().getUserId(), orderType, fBean.getAddressId(), fBean.getName(),
                fBean.getPhone(), fBean.getAddress(), fBean.getAddressDetail(), fBean.getHouse(),
                fBean.getLng(), fBean.getLat(), sBean.getAddressId(), sBean.getName(),
                sBean.getPhone(), sBean.getAddress(), sBean.getAddressDetail(), sBean.getHouse(),
                sBean.getLng(), sBean.getLat(), mDistance, orderGoods, mWeight, partTimeType,
                partTime, parkId, couponId, mExtraPrice, remark, mDeliveryPrice, mTotalPrice, goodsDesc, goodsPrice);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each activity lifecycle call forwarded to it.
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
        // Dispatches on the request code only; resultCode is not checked. A result without data or
        // extras leaves all state unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // The remark is replaced by the returned content even when that is empty. The
                    // label changes only for non-empty text, and the next tap reads the label
                    // again.
                    remark = b.getString("content");
                    if (!TextUtils.isEmpty(remark)) {
                        tvRemark.setText(remark);
                    }
                }
            }
        }else if(requestCode == 8000){  if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // Unlike the 4000/5000 results, this one sets no addressId, so it keeps its
                    // earlier value and is sent as it is on submit. A picker that sends no house
                    // clears the old one.
                    fBean.setLng(b.getDouble("key_lng"));
                    fBean.setLat(b.getDouble("key_lat"));
                    fBean.setAddress(b.getString("key_address"));
                    fBean.setAddressDetail(b.getString("key_address_detail"));
                    fBean.setHouse(b.getString("key_house"));
                    fBean.setName(b.getString("key_name"));
                    fBean.setPhone(b.getString("key_phone"));
                    // After any address change the row is refreshed, the zoom recomputed and the
                    // distance measured again; the measurement callback then reprices and redraws
                    // the route. The camera center is not moved here.
                    setFormInfo();

                    int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fBean.getLat(),
                            fBean.getLng()), new LatLng(sBean.getLat(), sBean.getLng()));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                    measureUtils.startMeasure(fBean.getLat(), fBean.getLng(), sBean.getLat(), sBean.getLng());
                }
            }
        }
        else if(requestCode == 9000){  if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // As with request 8000, addressId is left unchanged and the house is replaced.
                    sBean.setLng(b.getDouble("key_lng"));
                    sBean.setLat(b.getDouble("key_lat"));
                    sBean.setAddress(b.getString("key_address"));
                    sBean.setAddressDetail(b.getString("key_address_detail"));
                    sBean.setHouse(b.getString("key_house"));
                    sBean.setName(b.getString("key_name"));
                    sBean.setPhone(b.getString("key_phone"));
                    setToInfo();

                    int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fBean.getLat(),
                            fBean.getLng()), new LatLng(sBean.getLat(), sBean.getLng()));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                    measureUtils.startMeasure(fBean.getLat(), fBean.getLng(), sBean.getLat(), sBean.getLng());
                }
            }
        } else if (requestCode == 10000) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // Stores the coupon and shows its amount, for example 5.0 as "5.0元", then
                    // reprices so the presenter can apply the coupon.
                    couponId = b.getString("couponId");
                    double money = b.getDouble("money");
                    tvCoupon.setText(money + "元");
                    //计算价格
                    caluDeliveryPrice(0);
                }
            }
        } else if (requestCode == 4000 || requestCode == 5000) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // Unlike the 8000 result, this one carries key_address_id, so the bean's
                    // addressId is replaced as well.
                    String addressId = b.getString("key_address_id");
                    String address = b.getString("key_address");
                    String addressDetail = b.getString("key_address_detail");
                    double lat = b.getDouble("key_lat");
                    double lng = b.getDouble("key_lng");
                    String house = b.getString("key_house");
                    String name = b.getString("key_name");
                    String phone = b.getString("key_phone");
                    fBean.setLng(lng);
                    fBean.setLat(lat);
                    fBean.setAddressId(addressId);
                    fBean.setAddress(address);
                    fBean.setAddressDetail(addressDetail);
                    fBean.setHouse(house);
                    fBean.setName(name);
                    fBean.setPhone(phone);
                    setFormInfo();

                    int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fBean.getLat(),
                            fBean.getLng()), new LatLng(sBean.getLat(), sBean.getLng()));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                    measureUtils.startMeasure(fBean.getLat(), fBean.getLng(), sBean.getLat(), sBean.getLng());
                }
            }
        } else if (requestCode == 6000 || requestCode == 7000) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    String addressId = b.getString("key_address_id");
                    String address = b.getString("key_address");
                    String addressDetail = b.getString("key_address_detail");
                    double lat = b.getDouble("key_lat");
                    double lng = b.getDouble("key_lng");
                    String house = b.getString("key_house");
                    String name = b.getString("key_name");
                    String phone = b.getString("key_phone");
                    sBean.setLng(lng);
                    sBean.setLat(lat);
                    sBean.setAddressId(addressId);
                    sBean.setAddress(address);
                    sBean.setAddressDetail(addressDetail);
                    sBean.setHouse(house);
                    sBean.setName(name);
                    sBean.setPhone(phone);
                    setToInfo();

                    int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fBean.getLat(),
                            fBean.getLng()), new LatLng(sBean.getLat(), sBean.getLng()));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                    measureUtils.startMeasure(fBean.getLat(), fBean.getLng(), sBean.getLat(), sBean.getLng());
                }
            }
        }

    }

    @Override
    public void submitSucc(String ordernum, String money, String orderId) {
        // Passes the order identifiers and the price parts to the payment screen. The event with
        // code 124 is posted before that screen opens, and finishing prevents Back from returning
        // to this form.
        Bundle b = new Bundle();
        b.putString("orderId", orderId);
        b.putString("ordernum", ordernum);
        b.putString("money", money);
        b.putDouble("mExtraPrice", mExtraPrice);
        b.putDouble("mDeliveryPrice", mDeliveryPrice);
        b.putDouble("distance", mDistance);
        EventBus.getDefault().post(new MessageEvent<Integer>(124));
        UIManager.turnToAct(OrdersActivity.this, SelectPayWayActivity.class, b);
        finish();
    }

    @Override
    public void setParkList(final List<ParkBean> list) {
        // A null or empty list leaves vehicleDialog null. The loading overlay is dismissed either
        // way.
        if (list != null && list.size() > 0) {
            vehicleDialog = new SelectVehicleDialog(this, list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    vehicleDialog.dismiss();
                    // The list is captured final, so each click position indexes into the list
                    // that built the dialog.
                    parkId = list.get(position).getParkId();
                    parkName = list.get(position).getParkName();
                    tvWay.setText(parkName);
                    //计算价格
                    caluDeliveryPrice(0);
                }
            });
        }
        loading.loadComplete();
    }

    @Override
    public void setPrice(double deliveryPrice, int flag) {
        // Receives the presenter's delivery price and passes the flag on, which triggers
        // submission when it is 1.
        mDeliveryPrice = deliveryPrice;
        caluTotalPrice(flag);
    }

    @Override
    public void onPostFail(String msg) {
        // Any failed request shows the failure state, and its retry always asks for the park list
        // again.
        super.onPostFail(msg);
        loading.loadFailure();
    }

    //计算配送费用
    public void caluDeliveryPrice(int flag) {
        // Sends a request only when both a weight and a parkId are set; otherwise the request is
        // skipped and mDeliveryPrice keeps its value.
        if(!TextUtils.isEmpty(mWeight)&&!TextUtils.isEmpty(parkId)){
        getPresenter().price(mWeight, mDistance, parkId, couponId, flag);}
    }

    //计算总价，flag 为 1 时随后提交订单
    public void caluTotalPrice(int flag) {
        // The total is delivery price plus tip. For example, 12.5 + 5.0 shows "17.5". The coupon
        // is not subtracted here; it was sent with the price request.
        mTotalPrice = mDeliveryPrice + mExtraPrice;
        tvPrice.setText("" + mTotalPrice);
        if (flag == 1) {
            submitOrder();
        }
    }
}
