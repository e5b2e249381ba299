/*
 * Holds a picked location (province, city, district, street address and an AMap LatLonPoint) and
 * serves it both through NativeModel and as an Android Parcelable. The accessors return the public
 * fields directly, and scanCode always returns null. writeToParcel and the Parcel constructor
 * share one field order. CREATOR is what Android calls to rebuild instances from a Parcel.
 */
package com.lanvetor.hxshopclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.lanvetor.hxshopclient.nativedata.NativeModel;

public class AddressModel implements Parcelable, NativeModel {
    public LatLonPoint latLng;
    public String province;
    public String city;
    public String district;
    public String address;

    /**
     * Stores the arguments as given; no field is checked for null or empty.
     */
    public AddressModel(String province, String city, String district, String address, LatLonPoint latLng) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.latLng = latLng;
    }

    @Override
    public String scanCode() {
        // Always null here; ScanModel is the NativeModel that returns a code.
        return null;
    }

    @Override
    public String province() {
        return province;
    }

    @Override
    public String city() {
        return city;
    }

    @Override
    public String district() {
        return district;
    }

    @Override
    public String address() {
        return address;
    }

    @Override
    public LatLonPoint latlng() {
        return latLng;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel layout: province, city, district, address, then latLng.
        // AddressModel(Parcel) must read in exactly this order, or every later field shifts.
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeParcelable(this.latLng, flags);
    }

    protected AddressModel(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        // LatLonPoint's class loader is needed to unmarshal the point; a null latLng written above
        // reads back as null.
        this.latLng = in.readParcelable(LatLonPoint.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray to allocate a typed array of the requested size.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel source) {
            return new AddressModel(source);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
}
