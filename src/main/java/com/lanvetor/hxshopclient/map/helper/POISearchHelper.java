/*
 * Runs an AMap POI search, either by keyword within a city or for everything within a radius of a
 * point, and reports the outcome through a four-method callback. The SDK answers asynchronously in
 * onPoiSearched. That method always calls onBefore first and then exactly one of onSuccess,
 * onEmpty or onFailed.
 */
package com.lanvetor.hxshopclient.map.helper;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

public class POISearchHelper implements PoiSearch.OnPoiSearchListener {

    private Context context;
    private PoiSearch.Query SearchQuery;
    private KeyWordSearchResault mListener;

    public interface KeyWordSearchResault {
        void onSuccess(List<PoiItem> PoiItems);

        void onEmpty();

        void onFailed();

        void onBefore();
    }

    public POISearchHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    //开始查找
    public void startSearch(String inputText, String city, boolean isNearBy, LatLonPoint latLonPoint, KeyWordSearchResault mListener) {
        this.mListener = mListener;
        String keyword;
        if (isNearBy) {
            // Nearby mode searches with no keyword. If the point is null no bound is set either,
            // so the search spans the whole city.
            keyword = "";
        } else {
            keyword = city + " " + inputText;
        }
        SearchQuery = new PoiSearch.Query(keyword, "", city);//第一个入口是查找字段，第二个入口之“餐饮”或是“汽车”，这样查找能更加精准，第三个是查找城市
        // Only the first page, with up to 30 results, is fetched.
        SearchQuery.setPageNum(0);
        SearchQuery.setPageSize(30);
        PoiSearch poiSearch = new PoiSearch(context, SearchQuery);
        if (isNearBy && null != latLonPoint) {
            // Searches a 3000 m radius around the point, with results sorted by distance.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 3000, true));
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        mListener.onBefore();
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null && poiResult.getPois() != null
                    && poiResult.getPois().size() > 0) {
                mListener.onSuccess(poiResult.getPois());
            } else {
                mListener.onEmpty();
            }
        } else mListener.onFailed();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
