// Stand-in for AMap's BitmapDescriptor: holds a drawable resource id; nothing is decoded.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
