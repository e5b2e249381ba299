// Stand-in data for the AMap SDK: a small fixed table of real places (approximate GCJ-02
// coordinates) that the location, geocoder and POI search stand-ins answer from.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {
    private static final double EARTH_RADIUS_M = 6371000.0;

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String township;
        public final String street;
        public final String number;
        public final double latitude;
        public final double longitude;

        Place(String name, String province, String city, String district, String township,
              String street, String number, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.township = township;
            this.street = street;
            this.number = number;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Street and number, the text a PoiItem carries as its snippet. */
        public String address() {
            return street + number;
        }

        /** Province, city, district, township, street and number run together. */
        public String formatAddress() {
            return province + city + district + township + street + number;
        }

        public double distanceTo(double lat, double lng) {
            return distance(latitude, longitude, lat, lng);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id(), new LatLonPoint(latitude, longitude), name, address());
            item.setProvinceName(province);
            item.setCityName(city);
            item.setAdName(district);
            return item;
        }

        private String id() {
            return "P" + PLACES.indexOf(this);
        }
    }

    private static final List<Place> PLACES;

    static {
        List<Place> list = new ArrayList<Place>();
        // Wuhan
        list.add(new Place("黄鹤楼", "湖北省", "武汉市", "武昌区", "中华路街道", "蛇山西山坡", "特1号", 30.5446, 114.3020));
        list.add(new Place("户部巷", "湖北省", "武汉市", "武昌区", "中华路街道", "自由路", "", 30.5478, 114.2995));
        list.add(new Place("辛亥革命武昌起义纪念馆", "湖北省", "武汉市", "武昌区", "首义路街道", "武珞路", "1号", 30.5418, 114.3028));
        list.add(new Place("武昌火车站", "湖北省", "武汉市", "武昌区", "中南路街道", "中山路", "", 30.5287, 114.3170));
        list.add(new Place("湖北省博物馆", "湖北省", "武汉市", "武昌区", "水果湖街道", "东湖路", "160号", 30.5620, 114.3660));
        list.add(new Place("武汉大学", "湖北省", "武汉市", "武昌区", "珞珈山街道", "八一路", "299号", 30.5387, 114.3650));
        list.add(new Place("江汉路步行街", "湖北省", "武汉市", "江汉区", "民族街道", "江汉路", "", 30.5780, 114.2890));
        list.add(new Place("汉口火车站", "湖北省", "武汉市", "江汉区", "汉兴街道", "发展大道", "", 30.6180, 114.2570));
        // Beijing
        list.add(new Place("天安门", "北京市", "北京市", "东城区", "东华门街道", "东长安街", "", 39.9087, 116.3975));
        list.add(new Place("故宫博物院", "北京市", "北京市", "东城区", "东华门街道", "景山前街", "4号", 39.9163, 116.3972));
        list.add(new Place("王府井", "北京市", "北京市", "东城区", "东华门街道", "王府井大街", "", 39.9146, 116.4105));
        list.add(new Place("北京站", "北京市", "北京市", "东城区", "建国门街道", "毛家湾胡同", "甲13号", 39.9030, 116.4273));
        list.add(new Place("天坛公园", "北京市", "北京市", "东城区", "天坛街道", "天坛路", "甲1号", 39.8822, 116.4066));
        list.add(new Place("国家体育场", "北京市", "北京市", "朝阳区", "奥运村街道", "国家体育场南路", "1号", 39.9929, 116.3965));
        list.add(new Place("颐和园", "北京市", "北京市", "海淀区", "青龙桥街道", "新建宫门路", "19号", 39.9999, 116.2755));
        PLACES = Collections.unmodifiableList(list);
    }

    private PlaceTable() {
    }

    /** Every place, in table order. */
    public static List<Place> all() {
        return PLACES;
    }

    /** The place nearest to the point. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double d = place.distanceTo(lat, lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
