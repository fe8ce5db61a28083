/*
 * A route stop's address, contact name, phone and coordinates that can travel between components
 * three ways: as a Parcel, through Java serialization, or as a Gson JSON string. The Parcel
 * constructor and writeToParcel must handle the five fields in the same order.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

//货运途经点
public class JingInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String address;
    public String contacts;
    public String phone;
    public double lat;
    public double lng;

    public JingInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (address, contacts, phone, lat,
     * lng). Reordering either side would put strings into the wrong fields and misread the
     * doubles.
     */
    protected JingInfo(Parcel in) {
        address = in.readString();
        contacts = in.readString();
        phone = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    /**
     * Gson serializes every non-static field, so all five values appear in the output;
     * serialVersionUID and CREATOR, being static, are left out.
     */
    public String JsonStr() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added here and to the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(contacts);
        dest.writeString(phone);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<JingInfo> CREATOR = new Creator<JingInfo>() {
        @Override
        public JingInfo createFromParcel(Parcel in) {
            return new JingInfo(in);
        }

        @Override
        public JingInfo[] newArray(int size) {
            return new JingInfo[size];
        }
    };
}
