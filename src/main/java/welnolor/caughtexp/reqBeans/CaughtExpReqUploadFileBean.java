/*
 * Request body for the files call. It carries the app id and app type together with a file URL and
 * a file encoding, all sent under matching JSON keys. A Parcel holds the same four fields in
 * declaration order, and the Parcel constructor and writeToParcel must stay in step.
 */
package welnolor.caughtexp.reqBeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaughtExpReqUploadFileBean implements Parcelable {

    @SerializedName("appId")
    String appId;

    @SerializedName("appType")
    int appType;

    @SerializedName("fileUrl")
    String fileUrl;

    /**
     * The encoding is carried as a String on the wire and in the Parcel.
     */
    @SerializedName("fileEncoding")
    String fileEncoding;

    public CaughtExpReqUploadFileBean(String appId, int appType, String fileUrl, String fileEncoding) {
        this.appId = appId;
        this.appType = appType;
        this.fileUrl = fileUrl;
        this.fileEncoding = fileEncoding;
    }

    /**
     * Reads appId, appType, fileUrl and then fileEncoding. Inserting a field means adding it at
     * the same position in writeToParcel.
     */
    protected CaughtExpReqUploadFileBean(Parcel in) {
        appId = in.readString();
        appType = in.readInt();
        fileUrl = in.readString();
        fileEncoding = in.readString();
    }

    public static final Creator<CaughtExpReqUploadFileBean> CREATOR = new Creator<CaughtExpReqUploadFileBean>() {
        @Override
        public CaughtExpReqUploadFileBean createFromParcel(Parcel in) {
            return new CaughtExpReqUploadFileBean(in);
        }

        @Override
        public CaughtExpReqUploadFileBean[] newArray(int size) {
            return new CaughtExpReqUploadFileBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence defines the Parcel layout that the protected constructor reads back.
        dest.writeString(appId);
        dest.writeInt(appType);
        dest.writeString(fileUrl);
        dest.writeString(fileEncoding);
    }
}
