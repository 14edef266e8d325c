/*
 * Parcelable record for one signal location: a code, coordinates, a time window, a count, a phase
 * type and a list of LightDetail entries.
 */
package com.amap.sctx.lightinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 云端下发的红绿灯道路信息
 *
 */
public final class LightStatus implements Parcelable {
  /**
   * 返回状态
   */
  public int code;
  public double latitude;
  public double longitude;
  public long startTime;// 路口长亮开始时间
  public long endTime;  // 路口长亮开始结束时间
  public int count;
  public int phaseType; // 云控-状态
  public ArrayList<LightDetail> details;

  public LightStatus() {

  }

  /**
   * Fields are read in exactly the order writeToParcel writes them. Adding, removing or reordering
   * a field on one side only shifts every later read.
   */
  protected LightStatus(Parcel in) {
    code = in.readInt();
    latitude = in.readDouble();
    longitude = in.readDouble();
    startTime = in.readLong();
    endTime = in.readLong();
    count = in.readInt();
    phaseType = in.readInt();
    details = in.createTypedArrayList(LightDetail.CREATOR);
  }

  @Override public final void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(code);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeLong(startTime);
    dest.writeLong(endTime);
    dest.writeInt(count);
    dest.writeInt(phaseType);
    // details is written last with writeTypedList, so a null list comes back as null and each
    // element is rebuilt through LightDetail.CREATOR.
    dest.writeTypedList(details);
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override public final int describeContents() {
    return 0;
  }

  public static final Creator<LightStatus> CREATOR = new Creator<LightStatus>() {
    @Override public final LightStatus createFromParcel(Parcel source) {
      return new LightStatus(source);
    }

    @Override
    public final LightStatus[] newArray(int size) {
      return new LightStatus[size];
    }
  };
}
