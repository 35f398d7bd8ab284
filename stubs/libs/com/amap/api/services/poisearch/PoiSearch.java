// Stand-in for AMap's search SDK class com.amap.api.services.poisearch.PoiSearch: keyword and radius
// search on the stand-in's place list, limited to the query's city, answered on the main thread
// with code 1000; while the system property amap.search is "offline", with no result and the
// network error code 1804.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Places whose name or address holds the keyword, within the bound when one is set; one page of them. */
    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<>();
        if (Place.inCity(query.city)) {
            for (Place p : Place.all()) {
                if (!p.name.contains(query.keyword) && !p.address().contains(query.keyword)) {
                    continue;
                }
                PoiItem item = new PoiItem(p.name, p.point(), p.name, p.address());
                if (bound != null) {
                    float d = Place.distance(bound.centre.getLatitude(), bound.centre.getLongitude(), p.lat, p.lng);
                    if (d > bound.radius) {
                        continue;
                    }
                    item.setDistance(Math.round(d));
                }
                found.add(item);
            }
        }
        if (bound != null && bound.sortByDistance) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        final PoiResult result = new PoiResult(query,
                new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        final boolean offline = "offline".equals(System.getProperty("amap.search"));
        Place.post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(offline ? null : result, offline ? 1804 : 1000);
            }
        });
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        /** city: a city name or code; none searches everywhere. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint centre;
        final int radius;
        final boolean sortByDistance;

        public SearchBound(LatLonPoint centre, int radiusMetres, boolean sortByDistance) {
            this.centre = centre;
            this.radius = radiusMetres;
            this.sortByDistance = sortByDistance;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
