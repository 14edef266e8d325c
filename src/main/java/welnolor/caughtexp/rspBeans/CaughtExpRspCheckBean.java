/*
 * Holds the server's answer to a check on one crash report, filled from JSON through the Gson
 * SerializedName keys and passed between Android components as a Parcelable. The Parcel
 * constructor reads the six fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds the object from that stream.
 */
package welnolor.caughtexp.rspBeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 类CaughtExpRspCheckBean的实现描述：检查是否上传的请求结果的JavaBean
 */
public class CaughtExpRspCheckBean implements Parcelable {

    // @描述：崩溃id
    @SerializedName("clientCrashId")
    public  String clientCrashId;
    // @描述：崩溃类型
    @SerializedName("crashType")
    public  int crashType;
    // @描述：子崩溃类型
    @SerializedName("subCrashType")
    public  String subCrashType;
    // @描述：签名
    @SerializedName("signature")
    public  String signature;
    // @描述：检查结果
    @SerializedName("checkResult")
    public  boolean checkResult;
    // @描述：检查服务端结果状态
    @SerializedName("checkStatus")
    public  int checkStatus;

    /**
     * Keep this read order identical to writeToParcel. Swapping two String reads would silently
     * exchange values, and swapping a String with an int would misread every field after it.
     */
    protected CaughtExpRspCheckBean(Parcel in) {
        clientCrashId = in.readString();
        crashType = in.readInt();
        subCrashType = in.readString();
        signature = in.readString();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        checkResult = in.readByte() != 0;
        checkStatus = in.readInt();
    }

    @Override
    public String toString() {
        return "{" +
                "clientCrashId='" + clientCrashId + '\'' +
                ", crashType=" + crashType +
                ", subCrashType='" + subCrashType + '\'' +
                ", signature='" + signature + '\'' +
                ", checkResult=" + checkResult +
                ", checkStatus=" + checkStatus +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientCrashId);
        dest.writeInt(crashType);
        dest.writeString(subCrashType);
        dest.writeString(signature);
        dest.writeByte((byte) (checkResult ? 1 : 0));
        dest.writeInt(checkStatus);
    }

    /**
     * Android finds this field by its exact name when it unparcels the bean; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<CaughtExpRspCheckBean> CREATOR = new Creator<CaughtExpRspCheckBean>() {
        @Override
        public CaughtExpRspCheckBean createFromParcel(Parcel in) {
            return new CaughtExpRspCheckBean(in);
        }

        @Override
        public CaughtExpRspCheckBean[] newArray(int size) {
            return new CaughtExpRspCheckBean[size];
        }
    };


}
