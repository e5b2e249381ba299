/*
 * Holds a push notification's fields as public strings plus a nested PushParametersModel, and can
 * be passed between Android components as a Parcelable. writeToParcel writes the nine strings and
 * then the nested parameters. The Parcel constructor reads them back in that same order, and
 * CREATOR calls that constructor. The no-argument constructor leaves every field null until it is
 * assigned.
 */
package com.lanvetor.hxshopclient.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessageModel implements Parcelable {

    public String display_type;
    public String notificationType;
    public String errorCode;
    public String message;
    public String money;
    public String orderID;
    public String orderType;
    public String title;
    public String content;
    public PushParametersModel parameters;

    /**
     * Prints every field, with the nested parameters shown through their own toString; null fields
     * appear as null.
     */
    @Override
    public String toString() {
        return "PushMessageModel{" +
                "display_type='" + display_type + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", money='" + money + '\'' +
                ", orderID='" + orderID + '\'' +
                ", orderType='" + orderType + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", parameters=" + parameters +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.display_type);
        dest.writeString(this.notificationType);
        dest.writeString(this.errorCode);
        dest.writeString(this.message);
        dest.writeString(this.money);
        dest.writeString(this.orderID);
        dest.writeString(this.orderType);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // The nested model writes its own seven strings; a null parameters is written as a null
        // marker and reads back as null.
        dest.writeParcelable(this.parameters, flags);
    }

    public PushMessageModel() {
    }

    /**
     * Reads must mirror writeToParcel exactly: nine readString calls in field order, then
     * readParcelable with PushParametersModel's class loader so the nested type can be
     * instantiated.
     */
    protected PushMessageModel(Parcel in) {
        this.display_type = in.readString();
        this.notificationType = in.readString();
        this.errorCode = in.readString();
        this.message = in.readString();
        this.money = in.readString();
        this.orderID = in.readString();
        this.orderType = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.parameters = in.readParcelable(PushParametersModel.class.getClassLoader());
    }

    public static final Creator<PushMessageModel> CREATOR = new Creator<PushMessageModel>() {
        @Override
        public PushMessageModel createFromParcel(Parcel source) {
            return new PushMessageModel(source);
        }

        @Override
        public PushMessageModel[] newArray(int size) {
            return new PushMessageModel[size];
        }
    };
}
