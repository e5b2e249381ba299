// Stand-in for AMap's BitmapDescriptorFactory: wraps a resource id in a BitmapDescriptor.
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
