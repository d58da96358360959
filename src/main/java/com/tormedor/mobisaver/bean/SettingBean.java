package com.tormedor.mobisaver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.constant.AppConstants;
import com.tormedor.mobisaver.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parcelable settings record. The no-arg constructor fills fileTypes from
 * AppConstants.SCAN_TYPES and stamps both dates.
 */
public class SettingBean implements Parcelable {
    public int deletedFilter = JFileNode.DELETED_ALL;
    public long minSize = 10240;
    public boolean rooted;
    public List<String> fileTypes = new ArrayList<>();
    public String fromDate;
    public String toDate;
    public boolean filterByDate = false;
    public boolean notRooted = false;
    public boolean showDcim = true;

    public SettingBean() {
        // Arrays.asList gives a fixed-size view, so its entries are copied into the ArrayList to
        // keep fileTypes growable.
        List<String> list = Arrays.asList(AppConstants.SCAN_TYPES);
        fileTypes.addAll(list);
        // Seconds, not milliseconds, are passed to formatDate.
        this.fromDate = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
        this.toDate = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is the wire format. The Parcel constructor reads deletedFilter, minSize,
        // rooted, fileTypes, both dates, then the three flags, in this same order.
        dest.writeInt(this.deletedFilter);
        dest.writeLong(this.minSize);
        dest.writeByte(this.rooted ? (byte) 1 : 0);
        dest.writeStringList(this.fileTypes);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeByte(this.filterByDate ? (byte) 1 : 0);
        dest.writeByte(this.notRooted ? (byte) 1 : 0);
        dest.writeByte(this.showDcim ? (byte) 1 : 0);
    }

    protected SettingBean(Parcel in) {
        this.deletedFilter = in.readInt();
        this.minSize = in.readLong();
        this.rooted = in.readByte() != 0;
        // createStringArrayList pairs with writeStringList above; a null list written there comes
        // back as null here.
        this.fileTypes = in.createStringArrayList();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.filterByDate = in.readByte() != 0;
        this.notRooted = in.readByte() != 0;
        this.showDcim = in.readByte() != 0;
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
