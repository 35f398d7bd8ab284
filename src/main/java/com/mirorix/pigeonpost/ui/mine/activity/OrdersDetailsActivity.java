/*
 * Shows one order's details, fetched by the id in the launching intent, and offers the actions
 * that fit its status. The presenter's results come back through setData and setPriceDetail:
 * setData fills the views, stores the fields that the buttons, the reorder bundle and the map
 * markers use, and draws the route between the two addresses. Once a courier position is known, a
 * timer asks for the order again every 100 seconds, and each answer moves the courier marker. The
 * map view's lifecycle, the pay countdown, the timer and the EventBus registration are all started
 * here and released in onDestroy.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RidePath;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.MvpSimpleActivity;
import com.mirorix.pigeonpost.framework.manager.UIManager;
import com.mirorix.pigeonpost.framework.utils.DatabaseUtils;
import com.mirorix.pigeonpost.framework.utils.DateUtil;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;
import com.mirorix.pigeonpost.framework.utils.GlideUtils;
import com.mirorix.pigeonpost.framework.utils.PayTimeCountUtil;
import com.mirorix.pigeonpost.framework.utils.PermissionsUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.amap.AMapRouteUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapUtils;
import com.mirorix.pigeonpost.framework.utils.amap.DrivingRouteOverlay;
import com.mirorix.pigeonpost.framework.utils.amap.RideRouteOverlay;
import com.mirorix.pigeonpost.framework.widget.CircleImageView;
import com.mirorix.pigeonpost.framework.widget.ContentDialog;
import com.mirorix.pigeonpost.framework.widget.LoadingLayout;
import com.mirorix.pigeonpost.framework.widget.PriceDetailsDialog;
import com.mirorix.pigeonpost.framework.widget.ShareDialog;
import com.mirorix.pigeonpost.framework.widget.TitleBarView;
import com.mirorix.pigeonpost.receiver.MessageEvent;
import com.mirorix.pigeonpost.ui.home.activity.SelectPayWayActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersConfirmActivity;
import com.mirorix.pigeonpost.ui.home.bean.ParkBean;
import com.mirorix.pigeonpost.ui.mine.bean.DeliverBean;
import com.mirorix.pigeonpost.ui.mine.bean.OrderEntityBean;
import com.mirorix.pigeonpost.ui.mine.bean.PriceDetailBean;
import com.mirorix.pigeonpost.ui.mine.presenter.OrderDetailPresenter;
import com.mirorix.pigeonpost.ui.mine.view.OrderDetailView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets its presenter from createPresenter and takes results through the OrderDetailView callbacks.
 * Serves as the click listener for every clickable view bound in initView.
 */
public class OrdersDetailsActivity extends MvpSimpleActivity<OrderDetailView, OrderDetailPresenter>
        implements OrderDetailView, View.OnClickListener {

    /**
     * Courier position, stored by setData from the courier bean. Both stay 0 until a courier bean
     * arrives, so the route callbacks place no courier marker before then.
     */
    private double lat;
    private double lon;

    /**
     * fLat to fMobile hold the order's receive-side address and contact, read from the getters
     * that start with R. tLat to tMobile hold the send side. again() forwards both groups to the
     * confirm screen.
     */
    private double fLat;
    private double fLng;
    private String fAddress;
    private String fAddressDetail;
    private String fBuilding;
    private String fUsername;
    private String fMobile;
    private double tLat;
    private double tLng;
    private String tAddress;
    private String tAddressDetail;
    private String tBuilding;
    private String tUsername;
    private String tMobile;

    private String orderType;
    private String orderGoods;
    private String mWeight;
    /**
     * Set only by setPriceDetail, so it stays 0 if the price request has not answered when the
     * user pays or reorders.
     */
    private double mExtraPrice; //额外费用
    private double mDeliveryPrice; //配送费用

    private String remark;
    private String partTimeType;
    private String partTime;
    private String parkId;
    private String parkName;

    private String orderId;
    private String orderNum;

    private String phone;
    /**
     * Read from the order only while the status is 2. The value 2 turns the first button into
     * republish and the second into cancel.
     */
    private int ispush;
    private String createTime;
    private String deliverNum;
    private String money;

    private TextView tvStatus, tvTips, tvFuction1, tvFuction2, tvMAddress, tvOAddress, tvProduct,
            tvPayWay, tvTime, tvOrderNum, tvCopy, tvDetails, tvName, tvNum, tvRemark, tvMInfo,
            tvOInfo, tvDesc, tvMoney, tvEvaluate, tvMAddressDetail, tvOAddressDetail;
    private TitleBarView titlebarView;
    private ImageView ivCall;
    private CircleImageView ivAvatar;
    private LinearLayout llOInfo, llMInfo, llDesc, llProduct, llPayWay, llDiliveryman;
    /**
     * The running pay countdown, if any. It is kept so that a reload or onDestroy can cancel it.
     */
    private PayTimeCountUtil countUtil;

    /**
     * Built by setPriceDetail. It stays null until the price request answers, and until then the
     * details click does nothing.
     */
    private PriceDetailsDialog priceDialog;
    private MultiPointOverlayOptions overlayOptions;
    private Marker marker;
    private AMap mAMap;
    private MapView mMapView;

    /**
     * Timer and task start together in timer(). The non-null task marks that polling is already
     * running.
     */
    private Timer timer;
    private TimerTask task;
    private ShareDialog sharePopup;
    private LoadingLayout loading;
    private double mDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus here; onDestroy unregisters, and the two calls must stay paired.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_orders_details);
        initView(savedInstanceState);
    }

    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    private void initView(Bundle savedInstanceState) {
        // orderId stays null when the intent has no extras. All later requests then send null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderId = bundle.getString("key_id");
        }
        titlebarView = (TitleBarView) findViewById(R.id.titlebar_view);
        mMapView = (MapView) findViewById(R.id.map);

        // The MapView must get onCreate before getMap is used in initAMap. onResume, onPause and
        // onDestroy forward the other lifecycle calls.
        mMapView.onCreate(savedInstanceState);

        loading = (LoadingLayout) findViewById(R.id.loading);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvFuction1 = (TextView) findViewById(R.id.tv_fuction1);
        tvFuction1.setOnClickListener(this);
        tvFuction2 = (TextView) findViewById(R.id.tv_fuction2);
        tvFuction2.setOnClickListener(this);
        tvMAddress = (TextView) findViewById(R.id.tv_mAddress);
        tvMInfo = (TextView) findViewById(R.id.tv_mInfo);
        llMInfo = (LinearLayout) findViewById(R.id.ll_mInfo);
        tvOAddress = (TextView) findViewById(R.id.tv_oAddress);
        tvOInfo = (TextView) findViewById(R.id.tv_oInfo);
        llOInfo = (LinearLayout) findViewById(R.id.ll_oInfo);
        tvProduct = (TextView) findViewById(R.id.tv_product);
        llProduct = (LinearLayout) findViewById(R.id.ll_product);
        tvPayWay = (TextView) findViewById(R.id.tv_payWay);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderNum = (TextView) findViewById(R.id.tv_orderNum);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(this);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvDetails = (TextView) findViewById(R.id.tv_details);
        tvDetails.setOnClickListener(this);
        llPayWay = (LinearLayout) findViewById(R.id.ll_payWay);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNum.setOnClickListener(this);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        ivCall.setOnClickListener(this);
        llDiliveryman = (LinearLayout) findViewById(R.id.ll_diliveryman);
        llDiliveryman.setOnClickListener(this);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        llDesc = (LinearLayout) findViewById(R.id.ll_desc);
        tvMAddressDetail = (TextView) findViewById(R.id.tv_mAddressDetail);
        tvOAddressDetail = (TextView) findViewById(R.id.tv_oAddressDetail);
        tvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
        tvEvaluate.setOnClickListener(this);
        initAMap();

        // The loading layout shows a spinner until setData calls loadComplete or showEmpty, or
        // onPostFail calls loadFailure. Its retry only asks for the order again, not for the price
        // details.
        loading.showLoading();
        loading.setOnRetryLoadListener(new LoadingLayout.OnRetryLoadListener() {
            @Override
            public void onReLoad() {
                getPresenter().orderDetail(false, orderId);
            }
        });
        // Sends two independent requests. The order detail fills the screen; the price detail
        // builds the dialog and the two prices used by the pay bundle.
        getPresenter().orderDetail(false, orderId);
        getPresenter().priceDetail(orderId); //费用明细
    }

    private void initAMap() {
        // The null guard keeps the settings and the adapter from being applied twice.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);

            // Pinch zoom scales around the map center rather than around the fingers.
            mAMap.getUiSettings().setGestureScaleByMapCenter(true);
            mAMap.getUiSettings().setScrollGesturesEnabled(true);

            // Builds a custom info window only for markers that have both a title and a snippet.
            // The title goes in the content view and the snippet in the type view.
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    if (TextUtils.isEmpty(marker.getTitle()) || TextUtils.isEmpty(marker.getSnippet())) {
                        // With no title or no snippet, no custom view is built for the marker.
                        return null;
                    }
                    View view = LayoutInflater.from(OrdersDetailsActivity.this).inflate(
                            R.layout.marker_info_contents, null);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call:
                // Does nothing while phone is empty. phone is set only from a courier bean in the
                // in-delivery and finished states.
                if (!TextUtils.isEmpty(phone)) {
                    new ContentDialog(OrdersDetailsActivity.this, "拨打电话：" + phone, new ContentDialog.MyCallBack() {
                        @Override
                        public void onCommit() {
                            // Request code 1000 must match the check in
                            // permissionsResult.passPermissons; any other code places no call.
                            PermissionsUtils.getInstance().chekCallPhonePermissions(OrdersDetailsActivity.this
                                    , 1000, permissionsResult);
                        }
                    }).show();
                }

                break;
            // Opens the courier's rating info, keyed by deliverNum. deliverNum stays null if no
            // courier bean has arrived.
            case R.id.ll_diliveryman://配送员评价信息
                Bundle bundleEvaluate = new Bundle();
                bundleEvaluate.putString("deliverNum", deliverNum);
                UIManager.turnToAct(this, DeliverEvaluateInfoActivity.class, bundleEvaluate);
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown in the order number view, not the orderNum
                // field. Before a load this is the layout's own text.
                cmb.setText(tvOrderNum.getText().toString());
                showToast("复制成功");
                break;
            case R.id.tv_details:
                if (null != priceDialog) {
                    priceDialog.show();
                }

                break;
            case R.id.tv_evaluate://评价
                Bundle bundle = new Bundle();
                bundle.putString("deliverNum", deliverNum);
                bundle.putString("orderId", orderId);
                UIManager.turnToAct(this, EvaluateActivity.class, bundle);
                break;
            // Both function buttons branch on orderStatus. It is 0 until the first load, so no
            // branch runs before data arrives. Statuses 4 and 6 get the same actions, which differ
            // only in whether the rate button shows.
            case R.id.tv_fuction1:
                if (orderStatus == 1) {//待支付
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderId", orderId);
                    bundle1.putString("ordernum", orderNum);
                    bundle1.putString("money", money);
                    bundle1.putString("createTime", createTime);
                    bundle1.putDouble("mDeliveryPrice", mDeliveryPrice);
                    bundle1.putDouble("mExtraPrice", mExtraPrice);
                    bundle1.putDouble("distance", mDistance);
                    // Sends the stored amounts to the payment chooser. mDeliveryPrice and
                    // mExtraPrice are 0 if the price request has not answered yet.
                    UIManager.turnToAct(this, SelectPayWayActivity.class, bundle1);
                } else if (orderStatus == 2) {//待接单
                    if (2 == ispush) {//ispush 重新发布
                        // The progress dialog shown here is dismissed in setRreleaseSucc.
                        showProgressDialog();
                        getPresenter().orderAgain(orderId);
                    } else {//取消
                        // cancleCount is answered through the cancleCount callback below, which
                        // leads to the cancel page either at once or after a confirmation dialog.
                        getPresenter().cancleCount(SharedPrefHelper.getInstance().getUserId(), orderId);
                    }
                } else if (orderStatus == 3) {//配送中
                    getPresenter().cancleCount(SharedPrefHelper.getInstance().getUserId(), orderId);
                } else if (orderStatus == 4 || orderStatus == 6) {//已完成
                    // Both the finished and the cancelled states reorder with the same stored
                    // addresses.
                    again();
                } else if (orderStatus == 5) {//已经取消
                    again();
                }

                break;
            case R.id.tv_fuction2:
                if (orderStatus == 1) {//待支付
                    // The second button mirrors the first: it cancels wherever the first button
                    // pays or republishes, and shares in every other state.
                    getPresenter().cancleCount(SharedPrefHelper.getInstance().getUserId(), orderId);
                } else if (orderStatus == 2) {//待接单
                    if (2 == ispush) {//ispush 重新发布
                        getPresenter().cancleCount(SharedPrefHelper.getInstance().getUserId(), orderId);
                    } else {
                        share();
                    }
                } else if (orderStatus == 3) {//配送中
                    share();
                } else if (orderStatus == 4 || orderStatus == 6) {//已完成
                    share();
                } else if (orderStatus == 5) {//已经取消
                    share();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Run by PermissionsUtils once the phone permission request resolves. passPermissons checks
     * CALL_PHONE again because ACTION_CALL fails without it.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons(int requestCode) {
            if (ActivityCompat.checkSelfPermission(OrdersDetailsActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (requestCode == 1000) {
                // Dials straight away with the courier number stored by setData, without opening
                // the dialer first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }

        @Override
        public void forbitPermissons(String permission) {
            showToast("您已拒绝飞鸽快送拨打电话权限");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the map view, as the map requires.
        mMapView.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
        mMapView.onPause();

    }

    /**
     * Fills a bundle for a new order from the fields stored by setData, opens the confirm screen
     * and closes this one.
     */
    private void again() {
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
        bundle.putString("orderGoods", orderGoods);
        bundle.putString("mWeight", mWeight);
        // The time type is forwarded only when it is "1". For any other value the key is left out,
        // and partTime is never forwarded.
        if ("1".equals(partTimeType)) {
            bundle.putString("partTimeType", partTimeType);
        }

        bundle.putString("key_park_id", parkId);
        bundle.putString("key_park_name", parkName);
        // mExtraPrice comes from the price detail and is 0 if that request has not answered yet.
        bundle.putDouble("mExtraPrice", mExtraPrice);
        bundle.putString("remark", remark);

        UIManager.turnToAct(this, OrdersConfirmActivity.class, bundle);
        // Closes the details, so going back from the confirm screen does not return here.
        finish();
    }

    /**
     * Each call replaces the courier marker with one at the given position and centers the camera
     * on it; the marker field holds the one on the map.
     */
    public void addMarker(double lat, double lon) {
        if (null != marker) {
            marker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        // A 0.5, 0.5 anchor centers the icon on the position.
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_marker_deliver)));
        options.position(new LatLng(lat, lon));
        options.visible(true);
        marker = mAMap.addMarker(options);
        // The marker has no title or snippet, so the info window adapter builds no custom view for
        // it.
        marker.showInfoWindow();
        LatLng mLatlng = new LatLng(lat, lon);
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mLatlng));
        // Moves the point that counts as the map center to half the screen width and 150 dp from
        // the top. On a 1080 px wide screen the x value is 540, so the target appears in the upper
        // part of the map.
        mAMap.setPointToCenter(DensityUtils.getScreenWidth(this) / 2,
                DensityUtils.dip2px(this, 150));
    }

    /**
     * Order state from the last full load. Known values are 1 awaiting payment, 2 awaiting a
     * courier, 3 in delivery, 4 and 6 finished and 5 cancelled. Other values change no texts or
     * buttons.
     */
    private int orderStatus;

    /**
     * isUpdateLocation marks a poll from timer(): deliverBean is then used without a null check, and only
     * the courier marker is refreshed. Otherwise the whole order is rendered, or the empty state
     * is shown when orderBean is null.
     */
    @Override
    public void setData(boolean isUpdateLocation, OrderEntityBean orderBean, DeliverBean deliverBean) {
        if (isUpdateLocation) {//接单以后,获取配送员经纬度
            // Draws the new position, then calls timer(), which does nothing when polling already
            // runs.
            lon = deliverBean.getLon();
            lat = deliverBean.getLat();
            addMarker(lat, lon);
            timer();
        } else {
            if (null != orderBean) {
                mDistance = orderBean.getDistance();
                orderNum = orderBean.getOrderNum();
                money = orderBean.getMoney();
                orderStatus = orderBean.getOrderStatus();
                orderType = orderBean.getOrderType();
                createTime = orderBean.getCreateTime();

                if (null != deliverBean) {
                    // deliverNum comes from the order, but it is stored only when a courier bean
                    // came along with it.
                    deliverNum = orderBean.getDeliverNum();
                }

                // A reload stops the pay countdown of the earlier one, which would keep writing into
                // tvTips.
                if (null != countUtil) {
                    countUtil.cancel();
                }
                if (orderStatus == 1) {//待支付
                    tvStatus.setText("待支付  ＞");
                    long lastTime = 0l;
                    if (!TextUtils.isEmpty(createTime)) {
                        // The payment window is 30 minutes, that is 1,800,000 ms, minus what
                        // DateUtil.timeCount returns for the creation time. Example: if timeCount
                        // returns 600,000, lastTime is 1,200,000 and the countdown starts at 20
                        // minutes. A missing createTime gives the full 1,800,000.
                        lastTime = (30 * 60 * 1000) - DateUtil.timeCount(createTime);
                    } else {
                        lastTime = 30 * 60 * 1000;
                    }

                    if (lastTime > 0) {
                        // Ticks every 1000 ms and writes into tvTips; it is cancelled by the next
                        // reload or in onDestroy.
                        countUtil = new PayTimeCountUtil(tvTips, lastTime, 1000);
                        countUtil.start();
                    } else {
                        // At 0 or below, the window is over and only the zero time is shown.
                        tvTips.setText("支付剩余时间：00:00");
                    }
                    tvEvaluate.setVisibility(View.GONE);
                    tvFuction1.setText("等待支付");
                    tvFuction2.setText("取消订单");
                    llPayWay.setVisibility(View.GONE);
                    llDiliveryman.setVisibility(View.GONE);
                } else if (orderStatus == 2) {//待接单
                    tvStatus.setText("待接单  ＞");
                    tvTips.setText("正在等待接单,请耐心等待");
                    ispush = orderBean.getIspush();
                    tvEvaluate.setVisibility(View.GONE);
                    // With ispush 2 the first button republishes and the second cancels. With any
                    // other value the first cancels and the second shares.
                    if (2 == ispush) {//ispush 重新发布
                        tvFuction1.setText("重新发布");
                        tvFuction2.setText("取消订单");
                    } else {
                        tvFuction1.setText("取消订单");
                        tvFuction2.setText("分享订单");
                    }
                    llPayWay.setVisibility(View.GONE);
                    llDiliveryman.setVisibility(View.GONE);
                } else if (orderStatus == 3) {//配送中
                    tvStatus.setText("订单进行中  ＞");
                    tvTips.setText("正在服务途中,请耐心等待");
                    tvEvaluate.setVisibility(View.GONE);
                    tvFuction1.setText("取消订单");
                    tvFuction2.setText("分享订单");
                    llPayWay.setVisibility(View.VISIBLE);
                    // Without a courier bean the courier row is still made visible, but it keeps
                    // whatever it showed before.
                    if (null != deliverBean) {
                        phone = deliverBean.getMobile();
                        GlideUtils.loadLoding(this, deliverBean.getAvatar(), ivAvatar, R.mipmap.ic_default_avatar_cricle);
                        if (!TextUtils.isEmpty(deliverBean.getUsername())) {
                            tvName.setText(deliverBean.getUsername());
                        }
                        // The finished branch below does not copy the position here, but the
                        // shared step further down copies it for every status.
                        lon = deliverBean.getLon();
                        lat = deliverBean.getLat();
                        tvNum.setText("共服务" + deliverBean.getServiceCount() + "次");
                    }
                    llDiliveryman.setVisibility(View.VISIBLE);
                } else if (orderStatus == 4 || orderStatus == 6) {//已完成
                    tvStatus.setText("订单已经完成  ＞");
                    tvTips.setText("欢迎下次使用，祝您生活愉快");
                    tvFuction1.setText("再来一单");
                    tvFuction2.setText("分享订单");
                    // Only status 4 offers the rate button; status 6 reads as finished but hides
                    // it.
                    if (orderStatus == 4) {
                        tvEvaluate.setVisibility(View.VISIBLE);
                    } else {
                        tvEvaluate.setVisibility(View.GONE);
                    }
                    llPayWay.setVisibility(View.VISIBLE);
                    if (null != deliverBean) {
                        phone = deliverBean.getMobile();
                        GlideUtils.loadLoding(this, deliverBean.getAvatar(), ivAvatar, R.mipmap.ic_default_avatar_cricle);
                        if (!TextUtils.isEmpty(deliverBean.getUsername())) {
                            tvName.setText(deliverBean.getUsername());
                        }
                        tvNum.setText("共服务" + deliverBean.getServiceCount() + "次");
                    }
                    llDiliveryman.setVisibility(View.VISIBLE);
                } else if (orderStatus == 5) {//已经取消
                    tvStatus.setText("订单已经取消  ＞");
                    tvTips.setText("欢迎下次使用，祝您生活愉快");
                    tvEvaluate.setVisibility(View.GONE);
                    tvFuction1.setText("再来一单");
                    tvFuction2.setText("分享订单");
                    llPayWay.setVisibility(View.GONE);
                    llDiliveryman.setVisibility(View.GONE);
                }

                // The R-side getters fill the f fields and the S-side getters fill the t fields.
                // The map, the zoom and again() all read them from here.
                fLat = orderBean.getRlat();
                fLng = orderBean.getRlon();
                fAddress = orderBean.getRaddressTitle();
                fAddressDetail = orderBean.getRaddressDetail();
                fBuilding = orderBean.getBuilding();
                fUsername = orderBean.getReceiveName();
                fMobile = orderBean.getReceivePhone();

                tLat = orderBean.getSlat();
                tLng = orderBean.getSlon();
                tAddress = orderBean.getSaddressTitle();
                tAddressDetail = orderBean.getSaddressDetail();
                tBuilding = orderBean.getSbuilding();
                tUsername = orderBean.getSendName();
                tMobile = orderBean.getSendPhone();

                if (!TextUtils.isEmpty(orderBean.getBuilding())) {
                    tvMAddress.setText(orderBean.getRaddressTitle() + orderBean.getBuilding());
                } else {
                    tvMAddress.setText(orderBean.getRaddressTitle());
                }
                tvMAddressDetail.setText(orderBean.getRaddressDetail());
                // For order type "3" the goods description row shows, and the receive info line
                // shows the address detail instead of name and phone.
                if ("3".equals(orderType)) {
                    llDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(orderBean.getGoodsDesc());

                    tvMInfo.setText(orderBean.getRaddressDetail());
                } else {
                    llDesc.setVisibility(View.GONE);
                    tvMInfo.setText(orderBean.getReceiveName() + "        " + orderBean.getReceivePhone());
                }

                if (!TextUtils.isEmpty(orderBean.getSbuilding())) {
                    tvOAddress.setText(orderBean.getSaddressTitle() + orderBean.getSbuilding());
                } else {
                    tvOAddress.setText(orderBean.getSaddressTitle());
                }
                tvOAddressDetail.setText(orderBean.getSaddressDetail());
                tvOInfo.setText(orderBean.getSendName() + "        " + orderBean.getSendPhone());

                // Pay types 1 to 4 map to WeChat, Alipay, UnionPay and balance. Any other value
                // leaves the pay way text as it was.
                if (1 == orderBean.getPayType()) {
                    tvPayWay.setText("微信支付");
                } else if (2 == orderBean.getPayType()) {
                    tvPayWay.setText("支付宝支付");
                } else if (3 == orderBean.getPayType()) {
                    tvPayWay.setText("银联支付");
                } else if (4 == orderBean.getPayType()) {
                    tvPayWay.setText("余额支付");
                }
                orderGoods = orderBean.getOrderGoods();
                mWeight = orderBean.getWeight();
                // The goods name and the weight are joined with a slash and a kilogram unit. A
                // null field prints as "null".
                tvProduct.setText(orderGoods + "/" + mWeight + "公斤");

                partTimeType = orderBean.getPartTimeType();
                partTime = orderBean.getPartTime();
                // The value "1" shows immediate pickup. Otherwise partTime shows if it is set; if
                // not, the view keeps its text.
                if ("1".equals(partTimeType)) {
                    tvTime.setText("立即取件");
                } else if (!TextUtils.isEmpty(partTime)) {
                    tvTime.setText(partTime);
                }

                parkId = orderBean.getParkId();
                parkName = orderBean.getParkName();
                remark = orderBean.getRemark();

                if (!TextUtils.isEmpty(orderBean.getOrderNum())) {
                    tvOrderNum.setText(orderBean.getOrderNum());
                }
                if (!TextUtils.isEmpty(orderBean.getRemark())) {
                    tvRemark.setText(orderBean.getRemark());
                }
                if (!TextUtils.isEmpty(orderBean.getMoney())) {
                    tvMoney.setText(orderBean.getMoney());
                }
                // Copies the courier position for every status, so the route callback can place
                // the courier marker and start polling.
                if (null != deliverBean) {
                    lon = deliverBean.getLon();
                    lat = deliverBean.getLat();
                }

                loading.loadComplete();
                // The route search answers later, through the listener. The camera steps below run
                // right away and do not wait for it.
                addMarketToMap(orderBean);

                // The zoom is set from the distance between the two addresses. The camera is then
                // centered on their midpoint and shifted with the same 150 dp center point that
                // addMarker uses.
                int zoom = AMapUtils.byDistanceGetZoom(new LatLng(fLat, fLng), new LatLng(tLat, tLng));
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                LatLng latLng1 = AMapUtils.centralPoint(orderBean.getRlat(), orderBean.getRlon(), orderBean.getSlat(), orderBean.getSlon());
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng1));
                mAMap.setPointToCenter(DensityUtils.getScreenWidth(this) / 2,
                        DensityUtils.dip2px(this, 150));
            } else {
                loading.showEmpty();
            }
        }
    }

    public void addMarketToMap(OrderEntityBean orderBean) {
        // Asks AMapUtils for a route between the two stored addresses for this park. Exactly one
        // of the two callbacks receives the ride or driving overlay.
        AMapUtils.addRoute(this, mAMap, parkId, fLat, fLng, tLat, tLng, new AMapRouteUtils.OnSearchResultListener() {
            @Override
            public void onSearchResult(RideRouteOverlay rideRouteOverlay, RidePath ridePath) {
                // Labels come from getMarketText: slots 0 and 1 go to the start marker and slots 2
                // and 3 to the end marker.
                String[] marketStr = getMarketText(orderBean);
                rideRouteOverlay.setEndMarkerText(marketStr[2], marketStr[3]);
                rideRouteOverlay.setStartMarkerText(marketStr[0], marketStr[1]);
                // A courier marker and polling start only when both stored coordinates are above
                // 0. Before any courier bean both are 0, so nothing is added.
                if (lon > 0 && lat > 0) {
                    addMarker(lat, lon);
                    timer();
                }
            }

            @Override
            public void onSearchResult(DrivingRouteOverlay drivingRouteOverlay, DrivePath drivePath) {
                String[] marketStr = getMarketText(orderBean);
                drivingRouteOverlay.setEndMarkerText(marketStr[2], marketStr[3]);
                drivingRouteOverlay.setStartMarkerText(marketStr[0], marketStr[1]);
                if (lon > 0 && lat > 0) {
                    addMarker(lat, lon);
                    timer();
                }
            }
        });
    }

    /**
     * Builds the four marker labels: pickup time title, pickup word, arrival time and arrival
     * word. Only statuses 1, 2 and 3 fill them; every other status returns four empty strings.
     */
    private String[] getMarketText(OrderEntityBean orderBean) {
        String strs[] = new String[4];
        String countTittle = "";
        String countType = "";
        String countTime = "";
        String arriveType = "";
        if (orderStatus == 1 || orderStatus == 2 || orderStatus == 3) {
            int count;
            // With a stored park, the minute count is mDistance divided by the park's velocity,
            // truncated. Example: 6000 at a velocity of 200 gives 30.
            ParkBean parkBean = DatabaseUtils.getInstance().getPark(parkId);
            if (null != parkBean) {
                count = (int) (mDistance / parkBean.getVelocity());
            } else {
                // Without a stored park, the count uses fixed steps. Example: 2500 gives 45 and
                // 4000 gives 60.
                if (mDistance < 3000) {
                    count = 45;
                } else if (mDistance < 5000) {
                    count = 60;
                } else {//超出5公里后每5公里加30分钟
                    // Beyond 5000 the count grows 30 minutes for each started 5000. Example:
                    // 10000 gives kf 5000, remainder 0, so 60 + 1 × 30 = 90. Example: 7500 gives
                    // kf 2500, so 60 + (0 + 1) × 30 = 90.
                    double kf = mDistance - 5000;
                    double f = kf % 5000;
                    if (f == 0) {
                        count = (int) (60 + ((kf / 5000) * 30));
                    } else {
                        count = (int) (60 + ((int) (kf / 5000) + 1) * 30);
                    }
                }
            }
            if (orderStatus == 1 || orderStatus == 2) {
                // Before a courier accepts, pickup is labelled 15 minutes ahead and arrival adds
                // those 15 minutes to the count. Example: a count of 45 passes 60 to
                // calculateTime.
                countTittle = "15分钟后";
                countType = "取件";
                countTime = DateUtil.calculateTime(null, count + 15);
                arriveType = "送达";
            } else if (!TextUtils.isEmpty(orderBean.getCountDown())) {
                String countDown = orderBean.getCountDown();
                countTittle = DateUtil.calculateDeltaT(null, countDown) + "分钟后";
                countType = "取件";
                countTime = DateUtil.calculateTime(countDown, count);
                arriveType = "送达";
            }
        }
        strs[0] = countTittle;
        strs[1] = countType;
        strs[2] = countTime;
        strs[3] = arriveType;
        return strs;
    }

    @Override
    public void setPriceDetail(PriceDetailBean bean) {
        // A null bean leaves the prices and the dialog unchanged. Each non-null answer replaces
        // the dialog.
        if (bean != null) {
            mExtraPrice = bean.getTrip();
            mDeliveryPrice = bean.getCourseMoney();
            priceDialog = new PriceDetailsDialog(OrdersDetailsActivity.this, bean.getCourseMoney(),
                    bean.getTrip(), bean.getDistance(), bean.getOrderMoney());
        }
    }

    /**
     * Builds a new options object on every call and stores it in overlayOptions. The courier icon
     * is centered on its point.
     */
    public MultiPointOverlayOptions getOverlayOptions() {
        overlayOptions = new MultiPointOverlayOptions();
        overlayOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_deliver));
        overlayOptions.anchor(0.5f, 0.5f);
        return overlayOptions;
    }

    @Override
    public void setRreleaseSucc() {
        // Answers orderAgain from the first button. It closes the progress dialog shown there and
        // reloads the order to show the new state.
        showToast("发布成功");
        dismissProgressDialog();
        getPresenter().orderDetail(false, orderId);
    }

    @Override
    public void onPostFail(String msg) {
        super.onPostFail(msg);
        // Switches the loading layout to its failure state, whose retry asks for the order again.
        loading.loadFailure();
    }

    public void share() {
        // Creates the share dialog once and reuses it for later clicks.
        if (sharePopup == null) {
            sharePopup = new ShareDialog(this);
        }
        sharePopup.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Reloads only for event code 124 whose first parameter equals this order's id. Events for
        // other orders are ignored.
        if (124 == event.getCode()) {
            if (!TextUtils.isEmpty(orderId) && orderId.equals(event.getParam1())) {
                getPresenter().orderDetail(false, orderId);
            }
        }
    }

    public void timer() {
        // The task guard lets only the first call start polling. Later calls, including the ones
        // from each polled update, do nothing.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's own thread, not the main thread, and asks for the order
                    // with the update flag set.
                    getPresenter().orderDetail(true, orderId);
                }
            };
            timer = new Timer();
            // The first request comes after 100,000 ms, that is 100 seconds, and then every 100
            // seconds until onDestroy cancels it.
            timer.schedule(task, (1000 * 100), (1000 * 100));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsUtils, which then calls permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void cancleCount(int code, String msg, final String order_id) {
        // Code 0 opens the cancel page at once. Any other code first shows the returned message,
        // and the page opens only on confirm.
        if (code == 0) {//直接跳转取消页面
            Bundle bundleCancle = new Bundle();
            bundleCancle.putString("key_id", order_id);
            UIManager.turnToAct(this, CancleOrdersActivity.class, bundleCancle);
        } else {
            new ContentDialog(this, msg, new ContentDialog.MyCallBack() {
                @Override
                public void onCommit() {
                    Bundle bundleCancle = new Bundle();
                    bundleCancle.putString("key_id", order_id);
                    UIManager.turnToAct(OrdersDetailsActivity.this, CancleOrdersActivity.class, bundleCancle);
                }
            }).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the map, the countdown and the polling, and unregisters from EventBus. A polling
        // timer left running would keep sending requests after the screen is gone.
        mMapView.onDestroy();
        if (null != countUtil) {
            countUtil.cancel();
        }
        if (null != task) {
            task.cancel();
        }
        if (null != timer) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
