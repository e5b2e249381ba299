// Stand-in for AMap's CameraUpdate: holds the target and zoom change to apply.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final boolean hasZoom;
    final float zoom;
    final float zoomDelta;

    CameraUpdate(LatLng target, boolean hasZoom, float zoom, float zoomDelta) {
        this.target = target;
        this.hasZoom = hasZoom;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
    }
}
