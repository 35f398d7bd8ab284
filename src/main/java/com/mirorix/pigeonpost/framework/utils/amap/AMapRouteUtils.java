/*
 * Plans routes between one fixed start point and end point with AMap RouteSearch and draws drive
 * and ride results on the given AMap. The constructor builds a single FromAndTo that every query
 * method shares, so one instance always routes between the same two points. Each query is
 * asynchronous, and its answer arrives in the matching route callback. For drive and ride results
 * the first path becomes an overlay, is placed on the map and is handed with the path to
 * OnSearchResultListener, whose two overloads are picked by the overlay type.
 */
package com.mirorix.pigeonpost.framework.utils.amap;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;

/**
 * 路径规划
 */
public class AMapRouteUtils implements RouteSearch.OnRouteSearchListener {

    private Context mContext;
    private AMap mAmap;
    private OnSearchResultListener mListener;

    private RouteSearch routeSearch;
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /**
     * Shared rather than built per query: after truckRouteQuery stores plate data on this object,
     * later drive, walk, bus and ride queries pass the same object with those values set.
     */
    private RouteSearch.FromAndTo fromAndTo;

    public AMapRouteUtils(Context context, AMap amap, double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        this.mContext = context;
        this.mAmap = amap;
        routeSearch = new RouteSearch(mContext);
        routeSearch.setRouteSearchListener(this);
        mStartPoint = new LatLonPoint(startLatitude, startLongitude);
        mEndPoint = new LatLonPoint(endLatitude, endLongitude);
        fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
    }

    public void driveRouteQuery() {
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, null/*途经点*/, null/*避让区域*/, ""/*避让道路*/);
        routeSearch.calculateDriveRouteAsyn(query);
    }

    public void walkRouteQuery() {
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    public void busRouteQuery() {
        // Bus queries target the city code saved in SharedPrefHelper, the located city, as the POI
        // searches do.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
                3, SharedPrefHelper.getInstance().getCityCode(),  /*公交路线所在城市区号*/
                0);
        routeSearch.calculateBusRouteAsyn(query);
    }

    public void rideRouteQuery() {
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
        routeSearch.calculateRideRouteAsyn(query);
    }

    public void truckRouteQuery() {
        // These plate values are written into the shared fromAndTo, not into the truck query, and
        // stay there for every later query on this instance.
        fromAndTo.setPlateProvince("京"); // 设置用户的车牌省份缩写,用于判断车辆尾号是否限行
        fromAndTo.setPlateNumber("A000XXX"); // 设置用户车牌的尾号,用于判断车辆限行
        RouteSearch.TruckRouteQuery query = new RouteSearch.TruckRouteQuery(fromAndTo,
                0,   //车辆模式
                null,
                2
        );
        // Truck size and load are set on the query after construction from fixed values, not from
        // any parameter.
        query.setTruckAxis(6f);
        query.setTruckHeight(3.9f); //高，单位米
        query.setTruckWidth(3f); //宽，单位米
        query.setTruckLoad(45f); //吨
        query.setTruckWeight(50f); //总重量吨
    }


    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only code 1000 leads to drawing; any other code is passed as a number to ToastUtil.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first path is drawn and reported; a null first path returns with no
                    // toast and no callback.
                    final DrivePath mDrivePath = driveRouteResult.getPaths().get(0);
                    if (mDrivePath == null) {
                        return;
                    }

                    // The overlay uses mAmap from the constructor and the start and target
                    // positions carried by the result itself.
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext,
                            mAmap,
                            mDrivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(),
                            null);
                    // This class keeps no reference to earlier overlays, so removing an older
                    // route from the map is left to the listener that received it.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    if (mListener != null) {
                        // The listener is optional; with none set, the route is still drawn on the
                        // map.
                        mListener.onSearchResult(drivingRouteOverlay, mDrivePath);
                    }
                } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                    ToastUtil.showToast(mContext, "对不起，没有搜索到相应路线！");
                }

            } else {
                ToastUtil.showToast(mContext, "对不起，没有搜索到相应路线！");
            }
        } else {
            ToastUtil.showToast(mContext, errorCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        // Ride results follow the same steps as drive results: code check, first path, overlay on
        // the map, then the ride overload of the listener.
        if (errorCode == 1000) {
            if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                if (rideRouteResult.getPaths().size() > 0) {
                    final RidePath mRidePath = rideRouteResult.getPaths()
                            .get(0);
                    if (mRidePath == null) {
                        return;
                    }

                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(mContext, mAmap, mRidePath,
                            rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();

                    if (mListener != null) {
                        mListener.onSearchResult(rideRouteOverlay, mRidePath);
                    }

                } else if (rideRouteResult != null && rideRouteResult.getPaths() == null) {
                    ToastUtil.showToast(mContext, "对不起，没有搜索到相应路线！");
                }

            } else {
                ToastUtil.showToast(mContext, "对不起，没有搜索到相应路线！");
            }
        } else {
            ToastUtil.showToast(mContext, errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * One listener serves both drive and ride results, and the overload is chosen at compile time
     * by the overlay type passed in.
     */
    public void setOnSearchResultListener(OnSearchResultListener listener) {
        this.mListener = listener;
    }

    public interface OnSearchResultListener {
        void onSearchResult(DrivingRouteOverlay routeOverLay, DrivePath mDrivePath);

        void onSearchResult(RideRouteOverlay routeOverLay, RidePath mRidePath);
    }
}
