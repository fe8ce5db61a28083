/*
 * Describes one car type with its service types, coupon fields and price fields, and passes it
 * between components through Android's Parcelable. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so any added or reordered field must change in both places.
 * carNumber is fifth in both, not where it is declared. getpriceId and getServiceTypeId search
 * serverTypes by name. The image getters split photo on commas and append one part to a fixed base
 * address.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;

import java.util.List;

public class CarTypeBean implements Parcelable{

    public String typeName;
    public long typeId;
    public String photo;
    public List<ServerTypeBean> serverTypes;

    public long couponId;
    public double couponMoney;
    public double couponDiscount;
    /**
     * This initializer runs before the Parcel constructor, which then replaces it with the
     * parceled value.
     */
    public int couponType = -2;
    public String employIds;
    public double money = 0;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String pay_detail;
    public long newAreaId;
    public long time;
    public double mileage;
    public int carNumber = 0;

    protected CarTypeBean(Parcel in) {
        typeName = in.readString();
        typeId = in.readLong();
        photo = in.readString();
        // Pairs with writeTypedList in writeToParcel and uses ServerTypeBean.CREATOR to rebuild
        // each element.
        serverTypes = in.createTypedArrayList(ServerTypeBean.CREATOR);
        carNumber = in.readInt();

        couponId = in.readLong();
        couponMoney = in.readDouble();
        couponDiscount = in.readDouble();
        couponType = in.readInt();
        employIds = in.readString();
        money = in.readDouble();
        startPrice = in.readDouble();
        mileagePrice = in.readDouble();
        travelTimePrice = in.readDouble();
        pay_detail = in.readString();
        newAreaId = in.readLong();
        time = in.readLong();
        mileage = in.readDouble();
    }

    /**
     * Passes its arguments straight to the Api singleton and reads none of this bean's fields.
     */
    public void queryPrice(long areaId, int travelTime, double mileage, String passengerPhone,String serviceType, Api.ApiCallbackJson1 callback) {
        Api.getInstance().zcGetPrice(areaId, travelTime, mileage, passengerPhone,serviceType,callback);
    }
    /**
     * Returns the priceId of the first service type whose name equals the argument. It returns 0
     * when serverTypes is null or nothing matches, so with duplicate names the earlier entry wins.
     */
    public long getpriceId(String string){
        if(serverTypes !=null){
            for(ServerTypeBean s:serverTypes){
                if(s.name.equals(string)){
                    return s.priceId;
                }
            }
        }
        return 0;
    }
    /**
     * Uses the same search as getpriceId but returns the matching service type's own typeId, not
     * this bean's typeId.
     */
    public long getServiceTypeId(String string){
        if(serverTypes !=null){
            for(ServerTypeBean s:serverTypes){
                if(s.name.equals(string)){
                    return s.typeId;
                }
            }
        }
        return 0;
    }

    // photo holds a comma-separated pair of paths: checked image first, normal image second
    public String getCheckedImg(){
        if(photo!=null){
            // A photo with no comma gives a one-element array, so the whole string is appended.
            // For example, "a.png,b.png" gives the base followed by "a.png".
            String[] split = photo.split(",");
            return "http://images.example" + split[0];
        }
        return null;
    }
    public String getImg(){
        if(photo!=null){
            String[] split = photo.split(",");
            // Returns null when there is no second part. For example, photo "a.png" gives null
            // here.
            if(split.length>1){
                return "http://images.example" + split[1];
            }
        }
        return null;
    }
    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CarTypeBean> CREATOR = new Creator<CarTypeBean>() {
        @Override
        public CarTypeBean createFromParcel(Parcel in) {
            return new CarTypeBean(in);
        }

        @Override
        public CarTypeBean[] newArray(int size) {
            return new CarTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, because each read takes the
        // next value in sequence.
        dest.writeString(typeName);
        dest.writeLong(typeId);
        dest.writeString(photo);
        dest.writeTypedList(serverTypes);
        dest.writeInt(carNumber);

        dest.writeLong(couponId);
        dest.writeDouble(couponMoney);
        dest.writeDouble(couponDiscount);
        dest.writeInt(couponType);
        dest.writeString(employIds);
        dest.writeDouble(money);
        dest.writeDouble(startPrice);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
        dest.writeString(pay_detail);
        dest.writeLong(newAreaId);
        dest.writeLong(time);
        dest.writeDouble(mileage);

    }
}
