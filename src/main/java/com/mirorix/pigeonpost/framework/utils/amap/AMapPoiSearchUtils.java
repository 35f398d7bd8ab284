/*
 * Runs AMap POI searches, either around a coordinate or by keyword, both scoped to the city code
 * held by SharedPrefHelper, and delivers the item list to OnSearchResultListener. Each search
 * builds a fresh Query and PoiSearch in the shared fields and registers this object, so
 * onPoiSearched handles whichever search answers. It also shows a toast for empty or failed
 * results.
 */
package com.mirorix.pigeonpost.framework.utils.amap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Poi检索类（关键字检索、周边检索）
 */
public class AMapPoiSearchUtils implements PoiSearch.OnPoiSearchListener {

    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private OnSearchResultListener mListener;

    /**
     * Neither value is changed anywhere here, so each search asks for page 0 with room for up to
     * 1000 items.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private int pageSize = 1000;// 每页显示多少数据

    private Context mContext;

    public AMapPoiSearchUtils(Context context) {
        this.mContext = context;
    }

    public void setOnSearchResultListener(OnSearchResultListener listener) {
        this.mListener = listener;
    }

    /**
     * 以经纬度为中心、半径为范围进行查询
     *
     * @param latitude
     * @param longitude
     */
    public void searchBound(double latitude, double longitude) {
        // Unlike searchWord, this query passes no keyword and relies on the circular bound set
        // below.
        query = new PoiSearch.Query("", "", SharedPrefHelper.getInstance().getCityCode());// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage); // 设置查第一页

        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000, true));// 设置搜索区域，以当前点为圆心，搜索范围10000米范围内的POI
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 关键字查询
     *
     * @param keyword
     */
    public void searchWord(String keyword) {
        query = new PoiSearch.Query(keyword, "", SharedPrefHelper.getInstance().getCityCode());
        query.setPageSize(pageSize);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        // No bound is set, so only the keyword and the city code go into this search.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Codes other than 1000 (a network or key error) end with an empty list and a toast.
        if (rCode == 1000) {
            // The listener gets one of three shapes. On code 1000 with a query it gets the item
            // list, possibly empty and then with a toast; it gets null when the result or its
            // query is missing; and it gets a new empty list with a failure toast on other codes.
            // Callers must therefore handle null separately from an empty list.
            if (poiResult != null && poiResult.getQuery() != null) {
                List<PoiItem> poiItems = poiResult.getPois();
                if (poiItems.size() == 0) {
                    ToastUtil.showToast(mContext, "对不起，没有搜索到相关数据！");
                }

                if (mListener != null) {
                    mListener.OnSearchResult(poiItems);
                }
            } else {
                if (mListener != null) {
                    mListener.OnSearchResult(null);
                }
                ToastUtil.showToast(mContext, "对不起，没有搜索到相关数据！");
            }
        } else {
            if (mListener != null) {
                mListener.OnSearchResult(new ArrayList<PoiItem>());
            }
            ToastUtil.showToast(mContext, "搜索失败");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    public interface OnSearchResultListener {
        void OnSearchResult(List<PoiItem> poiItems);
    }
}
