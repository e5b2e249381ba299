// Stand-in for AMap's BitmapDescriptor: an icon for the map, which draws nothing; nothing is decoded.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
