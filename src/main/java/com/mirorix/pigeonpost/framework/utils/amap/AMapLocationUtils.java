/*
 * Wraps an AMapLocationClient that either takes one location or keeps locating every second, and
 * caches the latest successful location in plain fields read back through getters. The constructor
 * builds the client and one shared option object. Each start method writes its mode flags into
 * that option and hands it to the client before starting. The inner listener copies each good
 * location into the fields and then notifies OnLocationListener, while stopLocation stops updates
 * and destroy releases the client.
 */
package com.mirorix.pigeonpost.framework.utils.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位工具类(定位方式、经纬度、开始定位、停止定位)
 */
public class AMapLocationUtils {

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption option;
    private OnLocationListener mListener;
    private Context mContext;

    /**
     * The mode and address flag are mirrored into option by their setters, but the client is
     * handed the option only inside the start methods. A change made while locating is therefore
     * pushed at the next start call.
     */
    private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;//设置定位模式
    /**
     * Until the first successful location, getLatitude and getLongitude return these starting
     * values rather than an empty reading.
     */
    private double lat = 39.23242;// 纬度
    private double lng = 116.253654;// 经度
    private String address;
    private String country;// 国家
    private String province;// 省
    private String city;// 市
    private String district;// 区
    private String street;// 街道
    private String aoiName;//兴趣点
    private String cityCode;//城市编码
    private boolean isNeedAddress = true; //设置是否需要显示地址信息

    public AMapLocationUtils(Context context) {
        this.mContext = context;
        initLocation();
    }

    /**
     * 初始化定位配置
     */
    private void initLocation() {
        // The application context is passed so the client is given no reference to the context
        // handed in, which may be an Activity.
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        // MyLocationListenner is an inner class, so it writes straight into this object's fields.
        mLocationClient.setLocationListener(new MyLocationListenner());
        // 配置定位参数
        option = new AMapLocationClientOption();
        option.setLocationMode(locationMode);// 设置定位模式
        option.setNeedAddress(isNeedAddress); //设置是否需要显示地址信息
    }

    /**
     * 单次定位
     */
    public void startSingleLocation() {
        // Both flags are set on the shared option; a later startContinuousLocation clears them.
        option.setOnceLocation(true); //设置为单次定位
        option.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    /**
     * 连续定位
     */
    public void startContinuousLocation() {
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        option.setInterval(1000); // 设置定位的周期
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Only stops updates on the same client, which a later start method can restart with the
        // current option.
        mLocationClient.stopLocation();
    }

    /**
     * The listener may be set after construction; locations that arrive while it is null still
     * update the cached fields but notify nobody.
     */
    public void setRefreshLocationListener(OnLocationListener listener) {
        this.mListener = listener;
    }

    public AMapLocationClientOption.AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        option.setLocationMode(this.locationMode);
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
        option.setNeedAddress(this.isNeedAddress);
    }

    public double getLatitude() {
        return lat;
    }

    /**
     * The setters overwrite cached values that the next successful location replaces again.
     */
    public void setLatitude(double lat) {
        this.lat = lat;
    }

    public double getLongitude() {
        return lng;
    }

    public void setLongitude(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {

            // A null location, or one carrying an error code, reports failure and leaves the last
            // known fields unchanged.
            if (location == null || location.getErrorCode() != 0) {
                if (mListener != null) {
                    mListener.onLocationFailure();
                }
                return;
            }

            // Every cached field is replaced together, so the getters describe one single location
            // result.
            lng = location.getLongitude();
            lat = location.getLatitude();
            address = location.getAddress();
            country = location.getCountry();
            province = location.getProvince();
            city = location.getCity();
            cityCode = location.getCityCode();
            district = location.getDistrict();
            street = location.getStreet();
            aoiName = location.getAoiName();

            if (mListener != null) {
                // The listener receives longitude first and latitude second, the reverse of the
                // latitude-first parameter order the other helpers take.
                mListener.onLocationSucc(lng, lat);
            }
        }
    }

    public interface OnLocationListener {
        void onLocationFailure();

        void onLocationSucc(double longitude, double latitude);
    }
}
