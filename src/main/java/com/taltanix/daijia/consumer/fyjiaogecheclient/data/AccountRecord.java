/*
 * Holds one account statement entry (amount, balance after it, payment type, serial and order
 * numbers, memo) and lets Android pass it between components as a Parcel. writeToParcel writes the
 * nine fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountRecord implements Parcelable {
    private static final long serialVersionUID = 3443253535366L;

    public long recordId;        //账户明细ID
    public String recordCreatedStr;    //账户明细产生时间
    public double recordMoney;        //账户明细产生的费用
    public double recordBalance;        //账户余额
    public String recordPayType;        //支付方式
    public int recordType; //充值/消费的 类型
    public String recordFollowNo; //流水号
    public String recirdOrderNo;//订单号
    public String recordMemo; //描述


    /**
     * Reads the fields in exactly the order writeToParcel writes them; the Parcel carries no field
     * names, so reordering or adding a field on one side alone shifts every later value.
     */
    protected AccountRecord(Parcel in) {
        recordId = in.readLong();
        recordCreatedStr = in.readString();
        recordMoney = in.readDouble();
        recordBalance = in.readDouble();
        recordPayType = in.readString();
        recordType = in.readInt();
        recordFollowNo = in.readString();
        recirdOrderNo = in.readString();
        recordMemo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeString(recordCreatedStr);
        dest.writeDouble(recordMoney);
        dest.writeDouble(recordBalance);
        dest.writeString(recordPayType);
        dest.writeInt(recordType);
        dest.writeString(recordFollowNo);
        dest.writeString(recirdOrderNo);
        dest.writeString(recordMemo);
    }

    /**
     * The platform uses this to rebuild records from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<AccountRecord> CREATOR = new Parcelable.Creator<AccountRecord>() {
        @Override
        public AccountRecord createFromParcel(Parcel in) {
            return new AccountRecord(in);
        }

        @Override
        public AccountRecord[] newArray(int size) {
            return new AccountRecord[size];
        }
    };
}
