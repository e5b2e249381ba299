// Stand-in for AMap's BitmapDescriptorFactory: answers a BitmapDescriptor for a resource id.
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
