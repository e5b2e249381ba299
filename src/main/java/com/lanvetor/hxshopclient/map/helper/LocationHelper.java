/*
 * Gets the device position through the AMap location client and feeds it both to the map's
 * my-location layer and to an optional caller callback. When a map is given, the constructor
 * styles the location dot and registers this object as the map's location source. The map then
 * calls activate, which starts a single fix, and deactivate, which stops the client. Without a
 * map, the caller must call startLocation itself. Each successful fix goes to whichever of the two
 * listeners are set.
 */
package com.lanvetor.hxshopclient.map.helper;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.lanvetor.hxshopclient.R;
import com.hxqc.util.DebugLog;

/**
 * 定位
 */
public class LocationHelper implements AMapLocationListener, LocationSource {
    private Context context;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private onLocationResault mOnLocationResault;

    private OnLocationChangedListener onLocationChangedListener;

    /**
     * btnEnable only toggles the map's own locate button. Enabling my-location right after
     * setLocationSource is what makes the map call activate.
     */
    public LocationHelper(Context context, AMap aMap, boolean btnEnable) {
        this.context = context.getApplicationContext();
        if (aMap != null) {
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_mk));//设置小蓝点的图标
            myLocationStyle.strokeColor(Color.BLUE);
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
            myLocationStyle.strokeWidth(1.0f);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(btnEnable);
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Only stores the callback and starts nothing. Set it before a fix arrives, or that fix
     * reaches the map alone.
     */
    public void getLocation(onLocationResault mOnLocationResault) {
        this.mOnLocationResault = mOnLocationResault;
    }

    public interface onLocationResault {
        void onSuccess(AMapLocation aMapLocation);
    }

    //开始定位
    public void startLocation(boolean isOnceLocation, long interval) {
        // If a client is already running this does nothing, so a new mode or interval takes effect
        // only after stopLocation has cleared the client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(isOnceLocation);//是否单次定位
            mLocationOption.setInterval(interval);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    //停止定位
    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the field lets the next startLocation build a fresh client.
        mlocationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means success; a failure is only logged and no listener is told.
            if (aMapLocation.getErrorCode() == 0) {
                if (mOnLocationResault != null) {
                    mOnLocationResault.onSuccess(aMapLocation);
                }
                if (onLocationChangedListener != null)
                    onLocationChangedListener.onLocationChanged(aMapLocation);
                DebugLog.e("LocationSussess", aMapLocation.getAddress());
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                DebugLog.e("AmapErr", errText);
            }
        }
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
        // Requests a single high-accuracy fix each time the map activates the source.
        startLocation(true, 0);
    }

    @Override
    public void deactivate() {
        stopLocation();
    }


}
