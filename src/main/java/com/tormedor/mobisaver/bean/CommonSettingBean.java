/*
 * Holds a date range and filter flags that Android components pass to each other as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: deletedOnly,
 * fromDate, toDate, showDates, filterByDate, startTime, endTime. Android rebuilds an instance
 * through CREATOR, which calls the Parcel constructor.
 */
package com.tormedor.mobisaver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormedor.mobisaver.util.TimeUtils;

/**
 * Settings record passed between Android components as a Parcelable. The from and to dates
 * start as the same formatted date.
 */
public class CommonSettingBean implements Parcelable {
    public String fromDate;
    public String toDate;
    public boolean deletedOnly = true;
    public boolean showDates = true;
    public boolean filterByDate = false;

    /**
     * startTime and endTime start at 0 and are never set in this class; they are only carried
     * through the Parcel.
     */
    public long startTime;

    public long endTime;

    public CommonSettingBean() {
        // Milliseconds are divided by 1000, so formatDate receives seconds; for example
        // 1700000000123 ms becomes 1700000000.
        this.fromDate = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
        this.toDate = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true. The write order here is the wire format.
        dest.writeByte(this.deletedOnly ? (byte) 1 : 0);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeByte(this.showDates ? (byte) 1 : 0);
        dest.writeByte(this.filterByDate ? (byte) 1 : 0);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing the order on one side
     * only would shift every later field.
     */
    protected CommonSettingBean(Parcel in) {
        this.deletedOnly = in.readByte() != 0;
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.showDates = in.readByte() != 0;
        this.filterByDate = in.readByte() != 0;
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    /**
     * createFromParcel and newArray pass through to create and createArray, which do the actual
     * construction.
     */
    public static final Creator<CommonSettingBean> CREATOR = new Creator<CommonSettingBean>() {
        public CommonSettingBean create(Parcel in) {
            return new CommonSettingBean(in);
        }

        public CommonSettingBean[] createArray(int size) {
            return new CommonSettingBean[size];
        }

        @Override
        public CommonSettingBean createFromParcel(Parcel in) {
            return this.create(in);
        }

        @Override
        public CommonSettingBean[] newArray(int size) {
            return this.createArray(size);
        }
    };
}
