// Stand-in for AMap's UiSettings: takes the settings; no controls are drawn.
package com.amap.api.maps2d;

public class UiSettings {

    UiSettings() {
    }

    public void setLogoPosition(int position) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
