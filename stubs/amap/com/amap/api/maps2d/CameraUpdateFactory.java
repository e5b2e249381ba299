// Stand-in for AMap's CameraUpdateFactory: builds camera updates for the in-memory AMap.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, false, 0f, 1f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, false, 0f, -1f);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, true, zoom, 0f);
    }
}
