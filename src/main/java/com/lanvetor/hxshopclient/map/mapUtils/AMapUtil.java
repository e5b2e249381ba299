/*
 * Converts between the map library's LatLng and the search library's LatLonPoint by copying
 * latitude and longitude; a null argument throws NullPointerException.
 */
package com.lanvetor.hxshopclient.map.mapUtils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图与搜索两种坐标的转换
 */
public class AMapUtil {

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
