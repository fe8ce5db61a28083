/*
 * Wraps a response code, a message and a list of CityLine entries, and parcels them in that order
 * so the whole list can be passed at once.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CityLines implements Parcelable {

    public int code;

    public String message;

    public List<CityLine> data;

    protected CityLines(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // Rebuilds each element with CityLine.CREATOR; a list written as null by writeTypedList
        // comes back as null rather than empty.
        data = in.createTypedArrayList(CityLine.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeTypedList(data);
    }

    public static final Creator<CityLines> CREATOR = new Creator<CityLines>() {
        @Override
        public CityLines createFromParcel(Parcel in) {
            return new CityLines(in);
        }

        @Override
        public CityLines[] newArray(int size) {
            return new CityLines[size];
        }
    };
}
