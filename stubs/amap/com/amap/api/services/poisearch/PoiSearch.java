// Stand-in for AMap's PoiSearch: searches the local place table; no network.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageNum = 0;
        private int pageSize = 20;

        /**
         * The category argument is dropped, so results are never filtered by type as AMap's Query
         * does.
         */
        public Query(String keyword, String ctgr, String city) {
            this.queryString = keyword;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = new PoiResult(q, search(q, b));
                if (listener != null) {
                    // The code is always 1000, AMap's success code; AMap passes other codes on
                    // failure.
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, SearchBound b) {
        String[] tokens = splitKeyword(q.getQueryString());
        List<PlaceTable.Place> found = new ArrayList<PlaceTable.Place>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (!matches(place, tokens)) {
                continue;
            }
            // A set city must equal the place's city exactly and always excludes other cities;
            // AMap also takes city codes and keeps other cities unless the query's city limit is
            // on.
            if (!TextUtils.isEmpty(q.getCity()) && !q.getCity().equals(place.city)) {
                continue;
            }
            if (b != null && b.getCenter() != null && distance(place, b.getCenter()) > b.getRange()) {
                continue;
            }
            found.add(place);
        }
        if (b != null && b.getCenter() != null && b.isDistanceSort()) {
            final LatLonPoint center = b.getCenter();
            Collections.sort(found, new Comparator<PlaceTable.Place>() {
                @Override
                public int compare(PlaceTable.Place a, PlaceTable.Place c) {
                    return Double.compare(distance(a, center), distance(c, center));
                }
            });
        }

        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = Math.max(0, q.getPageNum()) * q.getPageSize();
        int to = Math.min(found.size(), from + q.getPageSize());
        for (int i = from; i < to; i++) {
            page.add(found.get(i).toPoiItem());
        }
        return page;
    }

    private static String[] splitKeyword(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return new String[0];
        }
        return keyword.trim().split("\\s+");
    }

    private static boolean matches(PlaceTable.Place place, String[] tokens) {
        for (String token : tokens) {
            if (!place.name.contains(token) && !place.province.contains(token)
                    && !place.city.contains(token) && !place.district.contains(token)
                    && !place.address().contains(token)) {
                return false;
            }
        }
        return true;
    }

    private static double distance(PlaceTable.Place place, LatLonPoint point) {
        return place.distanceTo(point.getLatitude(), point.getLongitude());
    }
}
