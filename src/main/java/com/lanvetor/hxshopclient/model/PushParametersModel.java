/*
 * Carries seven of the notification fields that PushMessageModel also holds, and serves as that
 * model's nested parameters. Each field carries Gson's @Expose, which only takes effect when a
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation. It parcels the seven strings
 * in declaration order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order.
 */
package com.lanvetor.hxshopclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class PushParametersModel implements Parcelable {

    @Expose
    public String display_type;
    @Expose
    public String notificationType;
    @Expose
    public String errorCode;
    @Expose
    public String message;
    @Expose
    public String money;
    @Expose
    public String orderID;
    @Expose
    public String orderType;

    @Override
    public String toString() {
        return "PushParametersModel{" +
                "display_type='" + display_type + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", money='" + money + '\'' +
                ", orderID='" + orderID + '\'' +
                ", orderType='" + orderType + '\'' +
                '}';
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings in declaration order; adding a field means writing and reading it at the
        // same position here and in the Parcel constructor.
        dest.writeString(this.display_type);
        dest.writeString(this.notificationType);
        dest.writeString(this.errorCode);
        dest.writeString(this.message);
        dest.writeString(this.money);
        dest.writeString(this.orderID);
        dest.writeString(this.orderType);
    }

    /**
     * Leaves every field null until it is assigned or filled by deserialization.
     */
    public PushParametersModel() {
    }

    protected PushParametersModel(Parcel in) {
        this.display_type = in.readString();
        this.notificationType = in.readString();
        this.errorCode = in.readString();
        this.message = in.readString();
        this.money = in.readString();
        this.orderID = in.readString();
        this.orderType = in.readString();
    }

    public static final Creator<PushParametersModel> CREATOR = new Creator<PushParametersModel>() {
        @Override
        public PushParametersModel createFromParcel(Parcel source) {
            return new PushParametersModel(source);
        }

        @Override
        public PushParametersModel[] newArray(int size) {
            return new PushParametersModel[size];
        }
    };
}
