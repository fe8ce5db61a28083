/*
 * Describes one service type, with ids for the type and its price and two name strings, and
 * parcels it for Android components. The Parcel constructor reads typeId, priceId, typeName and
 * name in the same order that writeToParcel writes them, so the two must change together.
 * CarTypeBean's lookups compare against name, not typeName.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerTypeBean implements Parcelable{

    public long typeId;
    public long priceId;
    public String typeName;
    public String name;

    protected ServerTypeBean(Parcel in) {
        typeId = in.readLong();
        priceId = in.readLong();
        typeName = in.readString();
        name = in.readString();
    }

    /**
     * CarTypeBean passes this creator to createTypedArrayList to rebuild its serverTypes list.
     */
    public static final Creator<ServerTypeBean> CREATOR = new Creator<ServerTypeBean>() {
        @Override
        public ServerTypeBean createFromParcel(Parcel in) {
            return new ServerTypeBean(in);
        }

        @Override
        public ServerTypeBean[] newArray(int size) {
            return new ServerTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeLong(priceId);
        dest.writeString(typeName);
        dest.writeString(name);
    }
}
