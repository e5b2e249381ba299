// Stand-in for AMap's MapsInitializer: only holds the offline map directory.
package com.amap.api.maps2d;

public final class MapsInitializer {
    public static String sdcardDir = "";

    private MapsInitializer() {
    }
}
