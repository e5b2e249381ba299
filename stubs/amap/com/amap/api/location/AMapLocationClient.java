// Stand-in for AMap's AMapLocationClient: takes the last known fix from Android's LocationManager
// and names it after the nearest place of the local place table; no network.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 12;
    private static final String ERROR_NO_FIX_INFO = "缺少定位权限或无定位信息";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable delivery = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = currentLocation();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (!option.isOnceLocation() && option.getInterval() > 0) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(delivery);
        handler.post(delivery);
    }

    public void stopLocation() {
        handler.removeCallbacks(delivery);
    }

    public void onDestroy() {
        handler.removeCallbacks(delivery);
    }

    /**
     * Unlike AMap's client, which works out a fresh position, this answers from the last fix
     * Android's LocationManager already holds. It names that fix after the nearest table place, so
     * even a fix far from every entry gets that entry's city and address.
     */
    private AMapLocation currentLocation() {
        Location fix = lastKnownFix();
        if (fix == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(ERROR_NO_FIX);
            failed.setErrorInfo(ERROR_NO_FIX_INFO);
            return failed;
        }
        AMapLocation location = new AMapLocation(fix);
        PlaceTable.Place place = PlaceTable.nearest(fix.getLatitude(), fix.getLongitude());
        location.setCity(place.city);
        location.setAddress(place.formatAddress());
        location.setErrorCode(0);
        location.setErrorInfo("success");
        return location;
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return fix;
        } catch (SecurityException e) {
            return null;
        }
    }
}
