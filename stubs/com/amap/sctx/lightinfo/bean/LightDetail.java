// Stand-in for AMap in-trip SDK LightDetail: one traffic-light phase (code and its start/end time).
package com.amap.sctx.lightinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LightDetail implements Parcelable {
    public int code;
    public long startTime;
    public long endTime;

    public LightDetail() {
    }

    protected LightDetail(Parcel in) {
        code = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LightDetail> CREATOR = new Creator<LightDetail>() {
        @Override
        public LightDetail createFromParcel(Parcel in) {
            return new LightDetail(in);
        }

        @Override
        public LightDetail[] newArray(int size) {
            return new LightDetail[size];
        }
    };
}
