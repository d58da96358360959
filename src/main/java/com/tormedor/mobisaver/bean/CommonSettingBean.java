package com.tormedor.mobisaver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormedor.mobisaver.util.TimeUtils;

/**
 * Settings record passed between Android components as a Parcelable. Creation and update times
 * start as the same formatted time.
 */
public class CommonSettingBean implements Parcelable {
    public String createdTime;
    public String updatedTime;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean locked = false;

    public long startTime;

    public long endTime;

    public CommonSettingBean() {
        // Milliseconds are divided by 1000, so formatDate receives seconds; for example
        // 1700000000123 ms becomes 1700000000.
        this.createdTime = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
        this.updatedTime = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly, since
        // Parcel fields carry no names.
        dest.writeByte(this.enabled ? (byte) 1 : 0);
        dest.writeString(this.createdTime);
        dest.writeString(this.updatedTime);
        dest.writeByte(this.visible ? (byte) 1 : 0);
        dest.writeByte(this.locked ? (byte) 1 : 0);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Any nonzero byte reads back as
     * true.
     */
    protected CommonSettingBean(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.createdTime = in.readString();
        this.updatedTime = in.readString();
        this.visible = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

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
