package com.lanvetor.hxshopclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.lanvetor.hxshopclient.nativedata.NativeModel;

/**
 * Address result handed back to native-data callbacks as a NativeModel; Parcelable so it can be
 * carried inside a Bundle.
 */
public class AddressModel implements Parcelable, NativeModel {
    public LatLonPoint ll;
    public String p;
    public String c;
    public String d;
    public String address;

    public AddressModel(String p, String c, String d, String address, LatLonPoint ll) {
        this.p = p;
        this.c = c;
        this.d = d;
        this.address = address;
        this.ll = ll;
    }

    @Override
    public String scanCode() {
        // An address carries no scan code, so this is always null.
        return null;
    }

    @Override
    public String province() {
        return p;
    }

    @Override
    public String city() {
        return c;
    }

    @Override
    public String district() {
        return d;
    }

    @Override
    public String address() {
        return address;
    }

    @Override
    public LatLonPoint latlng() {
        return ll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel layout: p, c, d, address, then ll. AddressModel(Parcel) must
        // read in exactly this order, or every later field shifts.
        dest.writeString(this.p);
        dest.writeString(this.c);
        dest.writeString(this.d);
        dest.writeString(this.address);
        dest.writeParcelable(this.ll, flags);
    }

    protected AddressModel(Parcel in) {
        this.p = in.readString();
        this.c = in.readString();
        this.d = in.readString();
        this.address = in.readString();
        // LatLonPoint's class loader is needed to unmarshal the point; a null ll written above
        // reads back as null.
        this.ll = in.readParcelable(LatLonPoint.class.getClassLoader());
    }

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
