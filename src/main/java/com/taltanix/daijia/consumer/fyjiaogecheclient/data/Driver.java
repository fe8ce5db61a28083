/*
 * Carries one driver's profile, position and vehicle details plus a UI selection flag, and can be
 * passed between Android components as a Parcel. writeToParcel writes every field in a fixed
 * order, ending with isChoose as one byte. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Driver implements Parcelable {
    private static final long serialVersionUID = 3802049567248720050L;
    public long driverId; //Long 司机编号
    public String driverHead; //String 司机头像
    public int driverJialing;   //Int 司机驾龄
    public int driverTimes;     //Int 司机成功接单量
    public String driverDistance;
    public String driverName; //String 司机姓名
    public String driverUserName; //司机用户名
    public int driverStatus; //0 代表司机不接单，1 代表司机接单，2 代表司机当前忙
    public double driverStar; // 司机星级
    public double driverLat;      //纬度
    public double driverLng; // 经度
    public double driverMeter;//离用户的距离

    public String carNumber;  //车牌号
    public String zhuan_carPhoto;
    public String zhuan_carName;
    public String zhuan_carNumber;
    public String zhuan_carTypeName;
    public long zhuan_carTypeId;


    /**
     * UI selection state; unlike the flag in Driver2, it survives parcelling because it is written
     * as a byte.
     */
    public boolean isChoose = false;

    /**
     * This must mirror writeToParcel field for field: a new field has to be read here at the same
     * position it is written, or every later value shifts.
     */
    protected Driver(Parcel in) {
        driverId = in.readLong();
        driverHead = in.readString();
        driverJialing = in.readInt();
        driverTimes = in.readInt();
        driverDistance = in.readString();
        driverName = in.readString();
        driverUserName = in.readString();
        driverStatus = in.readInt();
        driverStar = in.readDouble();
        driverLat = in.readDouble();
        driverLng = in.readDouble();
        driverMeter = in.readDouble();

        carNumber = in.readString();
        zhuan_carPhoto = in.readString();
        zhuan_carName = in.readString();
        zhuan_carNumber = in.readString();
        zhuan_carTypeName = in.readString();
        zhuan_carTypeId  = in.readLong();

        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isChoose = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order written here, from driverId through isChoose, is the wire format the
        // constructor depends on.
        parcel.writeLong(driverId);
        parcel.writeString(driverHead);
        parcel.writeInt(driverJialing);
        parcel.writeInt(driverTimes);
        parcel.writeString(driverDistance);
        parcel.writeString(driverName);
        parcel.writeString(driverUserName);
        parcel.writeInt(driverStatus);
        parcel.writeDouble(driverStar);
        parcel.writeDouble(driverLat);
        parcel.writeDouble(driverLng);
        parcel.writeDouble(driverMeter);

        parcel.writeString(carNumber);
        parcel.writeString(zhuan_carPhoto);
        parcel.writeString(zhuan_carName);
        parcel.writeString(zhuan_carNumber);
        parcel.writeString(zhuan_carTypeName);
        parcel.writeLong(zhuan_carTypeId);
        parcel.writeByte((byte) (isChoose ? 1 : 0));

    }

    /**
     * Lets the platform rebuild Driver objects and arrays of them; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };
}
