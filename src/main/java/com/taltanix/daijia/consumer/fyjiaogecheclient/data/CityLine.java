/*
 * Describes an intercity line between a start and end city with its fleet company, three area ids
 * and three money values, and can be passed between Android components as a Parcel. writeToParcel
 * and the Parcel constructor handle the fifteen fields in the same fixed order. queryPrice hands
 * the line id to Api to fetch prices.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;

public class CityLine implements Parcelable {

    public String startAddress;
    public String startCity;
    public int baocheAreaId;
    public int pincheAreaId;
    public int jihuoAreaId;
    public String name;
    public String endCity;
    public int companyId;
    public String endAddress;
    public String companyName;
    public long lineId; //线路id
    public String appKey;
    public double baocheMoney;
    public double pincheMoney;
    public double jihuoMoney;

    /**
     * The field order here must match writeToParcel exactly, since the Parcel holds bare values; a
     * mismatch shifts every later read.
     */
    protected CityLine(Parcel in) {
        startAddress = in.readString();
        startCity = in.readString();
        baocheAreaId = in.readInt();
        pincheAreaId = in.readInt();
        jihuoAreaId = in.readInt();
        name = in.readString();
        endCity = in.readString();
        companyId = in.readInt();
        endAddress = in.readString();
        companyName = in.readString();
        lineId = in.readLong();
        appKey = in.readString();
        baocheMoney = in.readDouble();
        pincheMoney = in.readDouble();
        jihuoMoney = in.readDouble();
    }


    /**
     * Passes only lineId to the shared Api instance; the outcome arrives through the supplied
     * callback, not a return value.
     */
    public void queryPrice(Api.ApiCallbackJson1 callback) {
        Api.getInstance().getZxPrice(lineId, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startAddress);
        dest.writeString(startCity);
        dest.writeInt(baocheAreaId);
        dest.writeInt(pincheAreaId);
        dest.writeInt(jihuoAreaId);
        dest.writeString(name);
        dest.writeString(endCity);
        dest.writeInt(companyId);
        dest.writeString(endAddress);
        dest.writeString(companyName);
        dest.writeLong(lineId);
        dest.writeString(appKey);
        dest.writeDouble(baocheMoney);
        dest.writeDouble(pincheMoney);
        dest.writeDouble(jihuoMoney);
    }

    /**
     * CityLines also uses this CREATOR to rebuild its list of lines.
     */
    public static final Creator<CityLine> CREATOR = new Creator<CityLine>() {
        @Override
        public CityLine createFromParcel(Parcel in) {
            return new CityLine(in);
        }

        @Override
        public CityLine[] newArray(int size) {
            return new CityLine[size];
        }
    };
}
