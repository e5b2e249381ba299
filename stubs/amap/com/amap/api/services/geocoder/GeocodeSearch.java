// Stand-in for AMap's GeocodeSearch: reverse geocodes from the local place table; no network.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = new RegeocodeResult(lookUp(query));
                if (listener != null) {
                    // The code is always 1000, AMap's success code; AMap reports failures with
                    // other codes, which this stub never sends.
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress lookUp(RegeocodeQuery query) {
        final double lat = query.getPoint().getLatitude();
        final double lng = query.getPoint().getLongitude();
        PlaceTable.Place nearest = PlaceTable.nearest(lat, lng);

        List<PlaceTable.Place> inRange = new ArrayList<PlaceTable.Place>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (place.distanceTo(lat, lng) <= query.getRadius()) {
                inRange.add(place);
            }
        }
        Collections.sort(inRange, new Comparator<PlaceTable.Place>() {
            @Override
            public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (PlaceTable.Place place : inRange) {
            pois.add(place.toPoiItem());
        }

        List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
        roads.add(new RegeocodeRoad(nearest.street));

        return new RegeocodeAddress(nearest.formatAddress(), nearest.province, nearest.city,
                nearest.district, nearest.township, new StreetNumber(nearest.street, nearest.number),
                pois, roads);
    }
}
