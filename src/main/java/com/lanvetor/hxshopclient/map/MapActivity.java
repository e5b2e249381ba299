/*
 * Lets the user pick an address on a 2D map and returns it to the caller as an AddressModel. On
 * start it asks for the device location and centres the map there; each time the camera stops, the
 * centre point is reverse geocoded into province, city, district and address, which are also shown
 * in the label. The search button opens MapSearchActivity with the current city and point. A POI
 * chosen there comes back through EventBus to getCoord, which fills the same fields directly and
 * sets fromList so the next camera stop skips geocoding. The confirm button hands the fields back
 * with setResult, and custom zoom buttons animate the camera and turn off at the zoom limits.
 */
package com.lanvetor.hxshopclient.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.lanvetor.hxshopclient.R;
import com.lanvetor.hxshopclient.map.helper.GeocoderHelper;
import com.lanvetor.hxshopclient.map.helper.LocationHelper;
import com.lanvetor.hxshopclient.map.mapUtils.AMapUtil;
import com.lanvetor.hxshopclient.map.mapUtils.OffLineMapUtils;
import com.lanvetor.hxshopclient.model.AddressModel;
import com.lanvetor.hxshopclient.util.ToastFactory;
import com.hxqc.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapActivity extends Activity implements View.OnClickListener, AMap.OnCameraChangeListener {
    private MapView mapView;
    private TextView position_tv;
    private AMap aMap;
    private UiSettings mUiSettings;
    private LatLonPoint location_lp;

    private String city_str;
    private LatLonPoint choose_lp;
    private GeocoderHelper mGeocoderHelper;
    private boolean fromList = false;
    private LocationHelper mLocationHelper;
    public static final String COORD = "COORD";
    public static final String CITY = "CITY";
    public static final String POSITION = "POSITION";

    private ImageView zoom_in, zoom_out;
    RegeocodeAddress tempRA;
    public String province, city, district, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The offline map cache directory is assigned before the MapView is looked up and created
        // on the next lines.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        mapView = findViewById(R.id.map);
        // The MapView gets each lifecycle call from this activity: onCreate here, and onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        // Registered so that getCoord receives the PoiItem posted by MapSearchActivity; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mGeocoderHelper = new GeocoderHelper(this);
        // Views must be bound before initMap, because the location callback it sets up calls
        // moveTo, which changes zoom_in and zoom_out.
        bindView();
        initMap();
    }

    /**
     * 放大缩小不显示
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Hides the label while the map moves, except for a move started by a search result, whose
        // address is already shown.
        if (!fromList) {
            position_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 放大缩小放回地址
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (fromList) {
            // 从搜索列表返回时地址已填充好，不再查询
            fromList = false;
        } else {
            // choose_lp takes the new centre at once, before the geocode answers, while province,
            // city, district and address keep their old values until onSuccess runs.
            choose_lp = AMapUtil.convertToLatLonPoint(cameraPosition.target);
            mGeocoderHelper.startSearch(choose_lp, new GeocoderHelper.onGeocoderResault()

                    {
                        @Override
                        public void onSuccess(RegeocodeAddress mRegeocodeAddress) {
                            forTest(mRegeocodeAddress);
                            // A non-null tempRA marks that at least one reverse geocode has
                            // succeeded.
                            tempRA = mRegeocodeAddress;
                            position_tv.setVisibility(View.VISIBLE);
                            String street = mRegeocodeAddress.getStreetNumber().getStreet();
                            String streetNo = mRegeocodeAddress.getStreetNumber().getNumber();
                            province = mRegeocodeAddress.getProvince();
                            city = mRegeocodeAddress.getCity();
                            district = mRegeocodeAddress.getDistrict();
                            // Removes the city and district names from the township text so they
                            // are not repeated after the province, city and district prefix; for
                            // example, a township of "CityDistrictTown" becomes "Town".
                            String townShip = mRegeocodeAddress.getTownship().replace(city, "").replace(district, "");
                            // The first POI's text is used as the building part, or an empty
                            // string when there are no POIs.
                            String building = mRegeocodeAddress.getPois().isEmpty() ? "" : mRegeocodeAddress.getPois().get(0).toString();
                            address = townShip + street + streetNo + building;
                            // Even when the fallback text is shown, province, city, district and
                            // address stay set and are what ok_btn returns.
                            position_tv.setText(TextUtils.isEmpty(mRegeocodeAddress.getFormatAddress()) ? "暂无该位置信息" : (province + city + district + "\n" + address));
                        }
                    }

            );
        }
    }

    /**
     * Writes each road name and each POI to DebugLog; it changes no state.
     */
    private void forTest(RegeocodeAddress mRegeocodeAddress) {
        List<RegeocodeRoad> roads = mRegeocodeAddress.getRoads();
        for (RegeocodeRoad road : roads) {
            DebugLog.e("RegeocodeRoad", road.getName());
        }
        List<PoiItem> pois = mRegeocodeAddress.getPois();
        for (PoiItem item : pois) {
            DebugLog.e("PoiItem", item.toString());
        }

    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes sure the map object is fetched and listeners are registered only
        // once, even if initMap runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            registerListener();
        }
        mUiSettings.setLogoPosition(1);
        // The built-in zoom controls are turned off because the layout's own zoom_in and zoom_out
        // buttons are used instead.
        mUiSettings.setZoomControlsEnabled(false);
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // When a location arrives, the city is stored for the search screen and the point is
        // stored for the getlocation button, then the map centres there.
        mLocationHelper = new LocationHelper(this, aMap, false);
        mLocationHelper.getLocation(new LocationHelper.onLocationResault() {
            @Override
            public void onSuccess(AMapLocation amapLocation) {
                city_str = amapLocation.getCity();
                location_lp = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                moveTo(location_lp);
            }
        });
        // From here on, each camera stop goes through onCameraChangeFinish, which reverse geocodes
        // the new centre unless fromList is set.
        aMap.setOnCameraChangeListener(this);
    }

    private void bindView() {
        zoom_in = findViewById(R.id.zoom_in);
        zoom_out = findViewById(R.id.zoom_out);
        position_tv = findViewById(R.id.position_tv);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.getlocation).setOnClickListener(this);

        zoom_in.setOnClickListener(this);
        zoom_out.setOnClickListener(this);
    }

    /**
     * 从地址搜索界面获取搜索结果
     *
     * @param mPoiItem
     */
    @Subscribe
    public void getCoord(PoiItem mPoiItem) {
        // fromList is set before moveTo, so the camera stop that moveTo causes does not overwrite
        // these fields with a geocode result.
        fromList = true;
        choose_lp = mPoiItem.getLatLonPoint();
        moveTo(choose_lp);
        province = mPoiItem.getProvinceName();
        city = mPoiItem.getCityName();
        district = mPoiItem.getAdName();
        // The address text is the POI snippet followed by the POI title; ok_btn can return it at once.
        address = mPoiItem.getSnippet() + mPoiItem.toString();
        position_tv.setVisibility(View.VISIBLE);
        // The label shows the search result straight away and stays visible, because
        // onCameraChange does not hide it while fromList is true.
        position_tv.setText(province + city + district + "\n" + address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UM统计
        MobclickAgent.onResume(this);
        // MobclickAgent.onResume and onPause bracket the visible period of this screen for
        // analytics, and the map view is resumed and paused along with it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // UM统计
        MobclickAgent.onPause(this);
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Unregistering here matches the register call in onCreate, so getCoord is not called
        // after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                Bundle bundle = new Bundle();
                // city_str and location_lp are still null if no location has arrived yet;
                // MapSearchActivity reads them back under the same keys.
                bundle.putString(CITY, city_str);
                bundle.putParcelable(COORD, location_lp);
                startActivity(new Intent(this, MapSearchActivity.class).putExtras(bundle));
                break;
            case R.id.ok_btn:
                // Returns whatever province, city, district, address and choose_lp hold now, from
                // the last geocode or search result, and refuses until there is one.
                if (address == null) {
                    ToastFactory.getToast(this, getString(R.string.map_loading)).show();
                    break;
                }
                Bundle resultBundle = new Bundle();
                AddressModel model = new AddressModel(province, city, district, address, choose_lp);
                resultBundle.putParcelable("map_data", model);
                setResult(RESULT_OK, new Intent().putExtras(resultBundle));
                finish();
                break;
            case R.id.getlocation://获取定位
                // location_lp stays null until the first location callback, so a press before then
                // only shows a toast.
                if (location_lp == null) {
                    ToastFactory.getToast(this, "正在定位..请稍候..").show();
                    break;
                }
                moveTo(location_lp);
                break;
            case R.id.zoom_in:
                // Each press zooms one level with a 1000 ms animation, and the button states are
                // updated when the animation finishes.
                changeCamera(CameraUpdateFactory.zoomIn(), null);
                break;
            case R.id.zoom_out:
                changeCamera(CameraUpdateFactory.zoomOut(), null);
                break;
        }
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * 移动地图到指定位置
     *
     * @param location_lp
     */
    private void moveTo(LatLonPoint location_lp) {
        // Jumps without animation to zoom level 16, where both zoom buttons work.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                AMapUtil.convertToLatLng(location_lp), 16));
        // moveTo always lands at zoom 16, which is inside the 4 to 19 limits, so both buttons are
        // turned back on.
        zoom_in.setImageResource(R.drawable.btn_map_zoom_in);
        zoom_in.setClickable(true);
        zoom_out.setImageResource(R.drawable.btn_map_zoom_out);
        zoom_out.setClickable(true);
    }

    /**
     * 更改地图缩放
     *
     * @param update
     * @param callback
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                float mZoom = aMap.getCameraPosition().zoom;
                DebugLog.i("getCameraPosition", mZoom + "");
                // At 19 or more only zoom_in is turned off, and at 4 or less only zoom_out is
                // turned off; otherwise both are turned on. For example, zooming in from 18
                // reaches 19 and turns off zoom_in, and a later zoom out to 18 turns it back on.
                if (mZoom >= 19) {
                    zoom_in.setImageResource(R.drawable.ic_magnifying);
                    zoom_in.setClickable(false);
                } else if (mZoom <= 4) {
                    zoom_out.setImageResource(R.drawable.ic_letting);
                    zoom_out.setClickable(false);
                } else {
                    zoom_in.setImageResource(R.drawable.btn_map_zoom_in);
                    zoom_in.setClickable(true);
                    zoom_out.setImageResource(R.drawable.btn_map_zoom_out);
                    zoom_out.setClickable(true);
                }
            }

            // A cancelled animation leaves the zoom buttons in their current state.
            @Override
            public void onCancel() {

            }
        });
    }
}
