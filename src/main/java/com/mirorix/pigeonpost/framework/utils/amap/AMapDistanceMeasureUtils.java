/*
 * Measures the distance between one start point and one end point with the AMap DistanceSearch
 * service and reports the first result through OnMeasureResultListener. The constructor registers
 * this object as the search listener and creates one DistanceQuery that every startMeasure call
 * refills. The answer arrives later in onDistanceSearched rather than being returned.
 */
package com.mirorix.pigeonpost.framework.utils.amap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量距离
 */
public class AMapDistanceMeasureUtils implements DistanceSearch.OnDistanceSearchListener {

    private Context mContext;
    private OnMeasureResultListener mListener;
    /**
     * Reused across calls: each startMeasure replaces its origins and destination before sending
     * it.
     */
    private DistanceSearch.DistanceQuery distanceQuery;
    private DistanceSearch distanceSearch;

    public AMapDistanceMeasureUtils(Context context, OnMeasureResultListener listener) {
        this.mContext = context;
        this.mListener = listener;

        distanceSearch = new DistanceSearch(mContext);
        distanceSearch.setDistanceSearchListener(this);
        distanceQuery = new DistanceSearch.DistanceQuery();
    }

    /**
     * 开始测量
     * @param startLatitude  起点纬度
     * @param startLongitude 起点经度
     * @param endLatitude    终点纬度
     * @param endLongitude   终点经度
     */
    public void startMeasure(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        // The origin list holds a single point, so onDistanceSearched reads the result list only
        // at index 0.
        List<LatLonPoint> startPoints = new ArrayList<LatLonPoint>();
        LatLonPoint latLonPoint = new LatLonPoint(startLatitude, startLongitude);
        startPoints.add(latLonPoint);
        distanceQuery.setOrigins(startPoints);
        LatLonPoint latLonPointDest = new LatLonPoint(endLatitude, endLongitude);
        distanceQuery.setDestination(latLonPointDest);
        distanceQuery.setType(1);
        distanceSearch.calculateRouteDistanceAsyn(distanceQuery);
    }

    /**
     * 返回结果
     */
    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
        // Only errorCode 1000 reaches the listener; any other code, a null result list or an empty
        // one ends with no callback, so the caller gets no failure signal.
        if (errorCode == 1000) {
            if (mListener != null) {
                List<DistanceItem> distanceResults = distanceResult.getDistanceResults();
                if (distanceResults != null && distanceResults.size() > 0) {
                    DistanceItem distanceItem_0 = distanceResults.get(0);
                    double distance = distanceItem_0.getDistance();
                    mListener.onMeasureResult(distance);
                }
            }
        }
    }

    public interface OnMeasureResultListener {
        void onMeasureResult(double distance);
    }
}
