/*
 * One accessor set covering both a scan code and an address location.
 */
package com.lanvetor.hxshopclient.nativedata;

import com.amap.api.services.core.LatLonPoint;

public interface NativeModel {
    String scanCode();

    String province();

    String city();

    String district();

    String address();

    LatLonPoint latlng();
}
