/*
 * Turns a coordinate into an address using the AMap reverse geocoding service. startSearch stores
 * the caller's callback and fires an asynchronous query. The SDK later calls onRegeocodeSearched
 * on this object, which passes the address to that callback. Each new search replaces the stored
 * callback, so only the latest caller hears results.
 */
package com.lanvetor.hxshopclient.map.helper;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class GeocoderHelper implements GeocodeSearch.OnGeocodeSearchListener {

    private GeocodeSearch geocoderSearch;
    private onGeocoderResault mListener;
    private Context context;
    public interface onGeocoderResault {
        void onSuccess(RegeocodeAddress regeocodeAddress);
    }

    public GeocoderHelper(Context context) {
        geocoderSearch = new GeocodeSearch(context.getApplicationContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    //根据经纬度查找地址
    public void startSearch(LatLonPoint latLonPoint, onGeocoderResault mListener) {
        this.mListener = mListener;
        // The second argument is the search radius and the third is the coordinate type of the
        // point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 with a formatted address reaches the callback; other responses are
        // dropped without any notice.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                mListener.onSuccess(regeocodeResult.getRegeocodeAddress());
            }
        }
    }

}
