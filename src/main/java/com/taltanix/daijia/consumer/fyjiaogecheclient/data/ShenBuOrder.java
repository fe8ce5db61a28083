/*
 * Carries one order's details as public fields and moves them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same fields, in the
 * same sequence and with the same types, because a Parcel stores no field names. A missing or
 * reordered field shifts every later value. getStatus turns type and status, plus the treatment
 * and review flags, into a localized label from string resources. toString renders every field as
 * text.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

import java.util.List;

public class ShenBuOrder implements Parcelable {
    public long id;
    public long orderId;
    public long companyId;
    public String startAddress;
    public String orderNo;
    /**
     * Its meaning depends on type, because getStatus maps the same number to different labels. For
     * example, 3 gives arrived_place for type 1 but finish or no_rate for type 0.
     */
    public int status;
    public String employName;
    public long serverTime;
    public String employPhone;
    public String endAddress;
    /**
     * In getStatus, at each type's final stage, true gives finish and false gives no_rate.
     */
    public boolean review;
    public long employId;
    public String employNo;
    public int runTime;
    public double mileagePrice;
    public double startPrice;
    public String orderContent;
    public double employScore;
    public double realPay;
    public double budgetPay;
    public double runTimePrice;
    public double orderScore;
    public String employPhoto;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    /**
     * In getStatus, at the stage before completion, true gives no_pay instead of processing or,
     * for type 0, servicing.
     */
    public boolean treatment;
    public double mileage;
    public long waitTime;
    public double waitPrice;
    public long startdriveTime;
    public String truckTypeName;
    public String truckNumber;
    /**
     * Parcelled with writeTypedList and rebuilt with JingInfo.CREATOR; a null list is written as a
     * marker that reads back as null.
     */
    public List<JingInfo> wayPoints;
    public String carNumber;
    public String truckName;
    public String carName;
    public String carTypeName;
    public String orderType;
    public String imgs;
    public String content;
    public String zcOrderType;
    public String lineId;
    public String lineName;
    public String memo;
    public String payDetail;


    /**
     * Prints every field, with type and payDetail placed after wayPoints rather than in
     * declaration order. Text fields are wrapped in quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "ShenBuOrder{" +
                "id=" + id +
                ", orderId=" + orderId +
                ", companyId=" + companyId +
                ", startAddress='" + startAddress + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", status=" + status +
                ", employName='" + employName + '\'' +
                ", serverTime=" + serverTime +
                ", employPhone='" + employPhone + '\'' +
                ", endAddress='" + endAddress + '\'' +
                ", review=" + review +
                ", employId=" + employId +
                ", employNo='" + employNo + '\'' +
                ", runTime=" + runTime +
                ", mileagePrice=" + mileagePrice +
                ", startPrice=" + startPrice +
                ", orderContent='" + orderContent + '\'' +
                ", employScore=" + employScore +
                ", realPay=" + realPay +
                ", budgetPay=" + budgetPay +
                ", runTimePrice=" + runTimePrice +
                ", orderScore=" + orderScore +
                ", employPhoto='" + employPhoto + '\'' +
                ", startLat=" + startLat +
                ", startLng=" + startLng +
                ", endLat=" + endLat +
                ", endLng=" + endLng +
                ", treatment=" + treatment +
                ", mileage=" + mileage +
                ", waitTime=" + waitTime +
                ", waitPrice=" + waitPrice +
                ", startdriveTime=" + startdriveTime +
                ", truckTypeName='" + truckTypeName + '\'' +
                ", truckNumber='" + truckNumber + '\'' +
                ", wayPoints=" + wayPoints +
                ", type=" + type +
                ", payDetail='" + payDetail + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", truckName='" + truckName + '\'' +
                ", carName='" + carName + '\'' +
                ", carTypeName='" + carTypeName + '\'' +
                ", orderType='" + orderType + '\'' +
                ", imgs='" + imgs + '\'' +
                ", content='" + content + '\'' +
                ", zcOrderType='" + zcOrderType + '\'' +
                ", lineId='" + lineId + '\'' +
                ", lineName='" + lineName + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }

    /**
     * Returns an empty string when type is not 0 to 4, or when status has no entry for that type.
     * The ifs are checked separately, but at most one can match. Types 1, 2 and 4 share one
     * mapping: 0 new_order, 1 assign_order, 2 accept_order, 3 arrived_place, 4 no_pay or
     * processing depending on treatment, 5 finish or no_rate depending on review, 6 delete_order.
     */
    public String getStatus(Context context) {
        Resources resources = context.getResources();
        String status_ = "";
        if (type == 1) {
            if (this.status == 0) {
                status_ = resources.getString(R.string.new_order);
            }
            if (this.status == 1) {
                status_ = resources.getString(R.string.assign_order);
            }
            if (this.status == 2) {
                status_ = resources.getString(R.string.accept_order);
            }
            if (this.status == 3) {
                status_ = resources.getString(R.string.arrived_place);
            }
            // Example: type 1, status 4 and treatment false returns the processing string.
            if (this.status == 4) {
                if (treatment) {
                    status_ = resources.getString(R.string.no_pay);
                } else {
                    status_ = resources.getString(R.string.processing);
                }
            }
            if (this.status == 5) {
                if (review) {
                    status_ = resources.getString(R.string.finish);
                } else {
                    status_ = resources.getString(R.string.no_rate);
                }
            }
            if (this.status == 6) {
                status_ = resources.getString(R.string.delete_order);
            }
        } else if (type == 0) {
            if (this.status == 0) {
                status_ = resources.getString(R.string.new_order);
            }
            if (this.status == 1) {
                status_ = resources.getString(R.string.assign_order);
            }
            if (this.status == 2) {
                if (treatment) {
                    status_ = resources.getString(R.string.no_pay);
                } else {
                    status_ = resources.getString(R.string.servicing);
                }
            }
            if (this.status == 3 || this.status == 6) {
                if (review) {
                    status_ = resources.getString(R.string.finish);
                } else {
                    status_ = resources.getString(R.string.no_rate);
                }
            }
            if (this.status == 5) {
                status_ = resources.getString(R.string.delete_order);
            }
        } else if (type == 2) {
            if (this.status == 0) {
                status_ = resources.getString(R.string.new_order);
            }
            if (this.status == 1) {
                status_ = resources.getString(R.string.assign_order);
            }
            if (this.status == 2) {
                status_ = resources.getString(R.string.accept_order);
            }
            if (this.status == 3) {
                status_ = resources.getString(R.string.arrived_place);
            }
            if (this.status == 4) {
                if (treatment) {
                    status_ = resources.getString(R.string.no_pay);
                } else {
                    status_ = resources.getString(R.string.processing);
                }
            }
            if (this.status == 5) {
                if (review) {
                    status_ = resources.getString(R.string.finish);
                } else {
                    status_ = resources.getString(R.string.no_rate);
                }
            }
            if (this.status == 6) {
                status_ = resources.getString(R.string.delete_order);
            }
        } else if (type == 3) {
            if (this.status == 0) {
                status_ = resources.getString(R.string.new_order);
            }
            if (this.status == 1) {
                status_ = resources.getString(R.string.assign_order);
            }
            if (this.status == 2) {
                status_ = resources.getString(R.string.accept_order);
            }
            if (this.status == 3) {
                if (treatment) {
                    status_ = resources.getString(R.string.no_pay);
                } else {
                    status_ = resources.getString(R.string.processing);
                }
            }
            if (this.status == 4) {
                if (review) {
                    status_ = resources.getString(R.string.finish);
                } else {
                    status_ = resources.getString(R.string.no_rate);
                }
            }
            if (this.status == 5) {
                status_ = resources.getString(R.string.delete_order);
            }
        } else if (type == 4) {
            if (this.status == 0) {
                status_ = resources.getString(R.string.new_order);
            }
            if (this.status == 1) {
                status_ = resources.getString(R.string.assign_order);
            }
            if (this.status == 2) {
                status_ = resources.getString(R.string.accept_order);
            }
            if (this.status == 3) {
                status_ = resources.getString(R.string.arrived_place);
            }
            if (this.status == 4) {
                if (treatment) {
                    status_ = resources.getString(R.string.no_pay);
                } else {
                    status_ = resources.getString(R.string.processing);
                }
            }
            if (this.status == 5) {
                if (review) {
                    status_ = resources.getString(R.string.finish);
                } else {
                    status_ = resources.getString(R.string.no_rate);
                }
            }
            if (this.status == 6) {
                status_ = resources.getString(R.string.delete_order);
            }
        }
        return status_;
    }

    /**
     * The only constructor, so an instance built in code needs a Parcel. It reads fields in
     * exactly the sequence writeToParcel writes them, and CREATOR calls it.
     */
    protected ShenBuOrder(Parcel in) {
        id = in.readLong();
        orderId = in.readLong();
        companyId = in.readLong();
        startAddress = in.readString();
        orderNo = in.readString();
        status = in.readInt();
        employName = in.readString();
        serverTime = in.readLong();
        employPhone = in.readString();
        endAddress = in.readString();
        // Booleans travel as one byte written as 1 or 0. Any nonzero byte reads back as true.
        review = in.readByte() != 0;
        employId = in.readLong();
        employNo = in.readString();
        runTime = in.readInt();
        mileagePrice = in.readDouble();
        startPrice = in.readDouble();
        orderContent = in.readString();
        employScore = in.readDouble();
        realPay = in.readDouble();
        budgetPay = in.readDouble();
        runTimePrice = in.readDouble();
        orderScore = in.readDouble();
        employPhoto = in.readString();
        startLat = in.readDouble();
        startLng = in.readDouble();
        endLat = in.readDouble();
        endLng = in.readDouble();
        treatment = in.readByte() != 0;
        mileage = in.readDouble();
        waitTime = in.readLong();
        waitPrice = in.readDouble();
        startdriveTime = in.readLong();
        truckTypeName = in.readString();
        truckNumber = in.readString();
        // Uses JingInfo's CREATOR, so each element is rebuilt by JingInfo's own parcel code and
        // must match what writeTypedList wrote.
        wayPoints = in.createTypedArrayList(JingInfo.CREATOR);
        // type sits here, after wayPoints and not at its declaration position, and must stay in
        // this slot in both this constructor and writeToParcel.
        type = in.readInt();
        payDetail = in.readString();
        carNumber = in.readString();
        truckName = in.readString();
        carName = in.readString();
        carTypeName = in.readString();
        orderType = in.readString();
        imgs = in.readString();
        content = in.readString();
        zcOrderType = in.readString();
        lineId = in.readString();
        lineName = in.readString();
        memo = in.readString();
    }

    /**
     * Android finds this static field to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the given size whose slots are all
     * null.
     */
    public static final Creator<ShenBuOrder> CREATOR = new Creator<ShenBuOrder>() {
        @Override
        public ShenBuOrder createFromParcel(Parcel in) {
            return new ShenBuOrder(in);
        }

        @Override
        public ShenBuOrder[] newArray(int size) {
            return new ShenBuOrder[size];
        }
    };

    /**
     * Same effect as assigning the public type field, which selects the mapping getStatus uses.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Declared after the methods but still included in toString and in both parcel methods. Only
     * values 0 to 4 produce status labels.
     */
    public int type;


    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes every field, in the order the Parcel constructor reads them. Adding
     * a field means adding it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(orderId);
        dest.writeLong(companyId);
        dest.writeString(startAddress);
        dest.writeString(orderNo);
        dest.writeInt(status);
        dest.writeString(employName);
        dest.writeLong(serverTime);
        dest.writeString(employPhone);
        dest.writeString(endAddress);
        dest.writeByte((byte) (review ? 1 : 0));
        dest.writeLong(employId);
        dest.writeString(employNo);
        dest.writeInt(runTime);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(startPrice);
        dest.writeString(orderContent);
        dest.writeDouble(employScore);
        dest.writeDouble(realPay);
        dest.writeDouble(budgetPay);
        dest.writeDouble(runTimePrice);
        dest.writeDouble(orderScore);
        dest.writeString(employPhoto);
        dest.writeDouble(startLat);
        dest.writeDouble(startLng);
        dest.writeDouble(endLat);
        dest.writeDouble(endLng);
        dest.writeByte((byte) (treatment ? 1 : 0));
        dest.writeDouble(mileage);
        dest.writeLong(waitTime);
        dest.writeDouble(waitPrice);
        dest.writeLong(startdriveTime);
        dest.writeString(truckTypeName);
        dest.writeString(truckNumber);
        // Writes the list size followed by each element, or a null marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(wayPoints);
        dest.writeInt(type);
        dest.writeString(payDetail);
        dest.writeString(carNumber);
        dest.writeString(truckName);
        dest.writeString(carName);
        dest.writeString(carTypeName);
        dest.writeString(orderType);
        dest.writeString(imgs);
        dest.writeString(content);
        dest.writeString(zcOrderType);
        dest.writeString(lineId);
        dest.writeString(lineName);
        dest.writeString(memo);
    }

}
