/*
 * Converts between addresses and coordinates in both directions through AMap GeocodeSearch. Each
 * constructor registers this object as the search listener but stores only one of the two
 * listeners. An instance built with OnRegeocodeResultListener therefore reports only
 * byLatkngGetAddress results, and one built with OnGeocodeResultListener reports only
 * byAddressGetLatkng results; the other callback finds a null listener and does nothing. Both
 * lookups are asynchronous and answer in onRegeocodeSearched or onGeocodeSearched.
 */
package com.mirorix.pigeonpost.framework.utils.amap;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.mirorix.pigeonpost.framework.utils.LogUtils;

import java.util.List;

/**
 * 经纬度与地址间互相转化
 */
public class AMapGeocodeUtils implements GeocodeSearch.OnGeocodeSearchListener {

    private GeocodeSearch geocoderSearch;
    private OnGeocodeResultListener onGeocodeResultListener;
    private OnRegeocodeResultListener onRegeocodeResultListener;

    private Context mContext;

    public AMapGeocodeUtils(Context context, OnRegeocodeResultListener onRegeocodeResultListener) {
        this.mContext = context;
        this.onRegeocodeResultListener = onRegeocodeResultListener;
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    public AMapGeocodeUtils(Context context, OnGeocodeResultListener onGeocodeResultListener) {
        this.mContext = context;
        this.onGeocodeResultListener = onGeocodeResultListener;
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 根据地址获取经纬度
     *
     * @param city    城市
     * @param address 地址
     */
    public void byAddressGetLatkng(String city, String address) {
        // GeocodeQuery takes the address first and the city second, the reverse of this method's
        // parameter order.
        GeocodeQuery query = new GeocodeQuery(address, city);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 根据经纬度获取地址
     */
    public void byLatkngGetAddress(double latitude, double longitude) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // The result is not returned here; it arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        LogUtils.d("regeocodeResult：=" + errorCode);
        // Any code other than 1000 ends with only the log line above, and no listener is told.
        if (errorCode == 1000) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                LogUtils.d("city：=" + regeocodeAddress.getCity());
                LogUtils.d("regeocodeAddress.getFormatAddress()：=" + regeocodeAddress.getFormatAddress());
                if (onRegeocodeResultListener != null) {
                    String name = null;
                    String address = null;
                    // The display name prefers the first area of interest and falls back to the
                    // formatted address when the AOI list is null or empty.
                    if (regeocodeAddress.getAois() != null && regeocodeAddress.getAois().size() > 0) {
                        AoiItem aoiItem = regeocodeAddress.getAois().get(0);
                        name = aoiItem.getAoiName();
                    } else {
                        name = regeocodeAddress.getFormatAddress();
                    }

                    // The address is built by plain string concatenation: city "A市", district
                    // "B区", first road "C路" and number "5号" give "A市B区C路5号". A missing road list
                    // or street number only drops that part, while a null city or district would
                    // appear as the text null.
                    address = regeocodeAddress.getCity() + regeocodeAddress.getDistrict();
                    if (regeocodeAddress.getRoads() != null && regeocodeAddress.getRoads().size() > 0) {
                        RegeocodeRoad regeocodeRoad = regeocodeAddress.getRoads().get(0);
                        address += regeocodeRoad.getName();
                    }

                    if (regeocodeAddress.getStreetNumber() != null) {
                        address += regeocodeAddress.getStreetNumber().getNumber();
                    }

                    onRegeocodeResultListener.onRegeocodeResult(name, address);
                }
            } else {
                LogUtils.d("解析地址失败");
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
        if (errorCode == 1000) {
            List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();
            // Only the first geocode match is used; an empty list or a missing listener means no
            // callback.
            if (list != null && list.size() > 0 && onGeocodeResultListener != null) {
                GeocodeAddress geocodeAddress = list.get(0);
                LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                onGeocodeResultListener.onGeocodeResult(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
            }
        }
    }

    public interface OnGeocodeResultListener {
        void onGeocodeResult(LatLng latLng);
    }

    public interface OnRegeocodeResultListener {
        void onRegeocodeResult(String name, String address);
    }
}
