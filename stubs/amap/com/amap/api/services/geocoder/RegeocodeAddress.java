// Stand-in for AMap's RegeocodeAddress: the address parts found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final StreetNumber streetNumber;
    private final List<PoiItem> pois;
    private final List<RegeocodeRoad> roads;

    /**
     * Every field is fixed here; AMap's RegeocodeAddress also has setters for them, which this
     * stub lacks.
     */
    public RegeocodeAddress(String formatAddress, String province, String city, String district,
                            String township, StreetNumber streetNumber, List<PoiItem> pois,
                            List<RegeocodeRoad> roads) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.streetNumber = streetNumber;
        this.pois = pois != null ? pois : new ArrayList<PoiItem>();
        this.roads = roads != null ? roads : new ArrayList<RegeocodeRoad>();
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }
}
