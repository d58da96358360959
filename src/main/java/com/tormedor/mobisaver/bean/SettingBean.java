package com.tormedor.mobisaver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormedor.mobisaver.constant.AppConstants;
import com.tormedor.mobisaver.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parcelable settings record. The no-arg constructor fills ignoreList from
 * AppConstants.SCAN_TYPES and stamps both times.
 */
public class SettingBean implements Parcelable {
    public int retryCount = 2;
    public long maxSize = 10240;
    public boolean deleted;
    public List<String> ignoreList = new ArrayList<>();
    public String createdTime;
    public String updatedTime;
    public boolean compressed = false;
    public boolean encrypted = false;
    public boolean autoClean = true;

    public SettingBean() {
        // Arrays.asList gives a fixed-size view, so its entries are copied into the ArrayList to
        // keep ignoreList growable.
        List<String> list = Arrays.asList(AppConstants.SCAN_TYPES);
        ignoreList.addAll(list);
        // Seconds, not milliseconds, are passed to formatDate.
        this.createdTime = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
        this.updatedTime = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is the wire format. The Parcel constructor reads retryCount, maxSize,
        // deleted, ignoreList, both times, then the three flags, in this same order.
        dest.writeInt(this.retryCount);
        dest.writeLong(this.maxSize);
        dest.writeByte(this.deleted ? (byte) 1 : 0);
        dest.writeStringList(this.ignoreList);
        dest.writeString(this.createdTime);
        dest.writeString(this.updatedTime);
        dest.writeByte(this.compressed ? (byte) 1 : 0);
        dest.writeByte(this.encrypted ? (byte) 1 : 0);
        dest.writeByte(this.autoClean ? (byte) 1 : 0);
    }

    protected SettingBean(Parcel in) {
        this.retryCount = in.readInt();
        this.maxSize = in.readLong();
        this.deleted = in.readByte() != 0;
        // createStringArrayList pairs with writeStringList above; a null list written there comes
        // back as null here.
        this.ignoreList = in.createStringArrayList();
        this.createdTime = in.readString();
        this.updatedTime = in.readString();
        this.compressed = in.readByte() != 0;
        this.encrypted = in.readByte() != 0;
        this.autoClean = in.readByte() != 0;
    }

    public static final Creator<SettingBean> CREATOR = new Creator<SettingBean>() {
        public SettingBean create(Parcel in) {
            return new SettingBean(in);
        }

        public SettingBean[] createArray(int size) {
            return new SettingBean[size];
        }

        @Override
        public SettingBean createFromParcel(Parcel in) {
            return this.create(in);
        }

        @Override
        public SettingBean[] newArray(int size) {
            return this.createArray(size);
        }
    };
}
