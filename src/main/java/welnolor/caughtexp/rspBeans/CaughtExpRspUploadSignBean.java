/*
 * Holds the server's reply to a signature request for uploading a crash log as eight String
 * fields, filled from JSON through the Gson SerializedName keys. It is a Parcelable so it can be
 * passed between Android components: writeToParcel writes the Strings in declaration order, and
 * the Parcel constructor reads them back in that same order.
 */
package welnolor.caughtexp.rspBeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 类CaughtExpRspUploadSignBean的实现描述：获取上传崩溃日志的签名请求
 */
public class CaughtExpRspUploadSignBean implements Parcelable {
    //@描述：endpoint
    @SerializedName("endpoint")
    public  String endpoint;
    //@描述：appId
    @SerializedName("appId")
    public  String appId;
    //@描述：签名
    @SerializedName("signature")
    public  String signature;
    //@描述：bucket
    @SerializedName("bucket")
    public  String bucket;
    //@描述：path
    @SerializedName("path")
    public  String path;
    //@描述：url
    @SerializedName("url")
    public  String url;
    //@描述：请求的Url地址
    @SerializedName("requestUrl")
    public  String requestUrl;
    //@描述：对象上传key
    @SerializedName("objectKey")
    public  String objectKey;

    /**
     * Every field is a String, so a reordered read would not fail. It would quietly put values in
     * the wrong fields, so keep this sequence in step with writeToParcel. A null field comes back
     * as null.
     */
    protected CaughtExpRspUploadSignBean(Parcel in) {
        endpoint = in.readString();
        appId = in.readString();
        signature = in.readString();
        bucket = in.readString();
        path = in.readString();
        url = in.readString();
        requestUrl = in.readString();
        objectKey = in.readString();
    }

    /**
     * Each value is wrapped in single quotes, so an unset field prints as 'null' rather than being
     * left out.
     */
    @Override
    public String toString() {
        return "{" +
                "endpoint='" + endpoint + '\'' +
                ", appId='" + appId + '\'' +
                ", signature='" + signature + '\'' +
                ", bucket='" + bucket + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", objectKey='" + objectKey + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endpoint);
        dest.writeString(appId);
        dest.writeString(signature);
        dest.writeString(bucket);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(requestUrl);
        dest.writeString(objectKey);
    }

    /**
     * Android finds this field by its exact name when it rebuilds the bean from a Parcel; newArray
     * only allocates an empty array.
     */
    public static final Creator<CaughtExpRspUploadSignBean> CREATOR = new Creator<CaughtExpRspUploadSignBean>() {
        @Override
        public CaughtExpRspUploadSignBean createFromParcel(Parcel in) {
            return new CaughtExpRspUploadSignBean(in);
        }

        @Override
        public CaughtExpRspUploadSignBean[] newArray(int size) {
            return new CaughtExpRspUploadSignBean[size];
        }
    };


}
