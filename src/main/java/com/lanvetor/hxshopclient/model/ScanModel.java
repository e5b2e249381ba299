/*
 * Carries a scanned code through the NativeModel interface. code starts as an empty string, and
 * every location accessor returns null because only scanCode has data.
 */
package com.lanvetor.hxshopclient.model;

import com.amap.api.services.core.LatLonPoint;
import com.lanvetor.hxshopclient.nativedata.NativeModel;

public class ScanModel implements NativeModel {

    public String code = "";

    @Override
    public String scanCode() {
        return code;
    }

    @Override
    public String province() {
        return null;
    }

    @Override
    public String city() {
        return null;
    }

    @Override
    public String district() {
        return null;
    }

    @Override
    public String address() {
        return null;
    }

    @Override
    public LatLonPoint latlng() {
        return null;
    }
}
