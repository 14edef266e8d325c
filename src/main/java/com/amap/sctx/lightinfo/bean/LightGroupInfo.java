/*
 * Parcelable holder for a version number and a list of LightStatus entries, written and read in
 * the same order: version first, then the typed list.
 */
package com.amap.sctx.lightinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LightGroupInfo implements Parcelable {
  public int version;
  public ArrayList<LightStatus> groups;

  public LightGroupInfo() {

  }

  protected LightGroupInfo(Parcel in) {
    version = in.readInt();
    // createTypedArrayList mirrors writeTypedList: a null groups list is written as -1 and read
    // back as null, and each element is rebuilt through LightStatus.CREATOR.
    groups = in.createTypedArrayList(LightStatus.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(version);
    dest.writeTypedList(groups);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<LightGroupInfo> CREATOR = new Creator<LightGroupInfo>() {
    @Override public final LightGroupInfo createFromParcel(Parcel source) {
      return new LightGroupInfo(source);
    }

    @Override public final LightGroupInfo[] newArray(int size) {
      return new LightGroupInfo[size];
    }
  };
}
