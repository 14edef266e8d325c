/*
 * Request body for the signature call. It holds an app id, an app type and a free-form content
 * string, sent as appId, appType and content. The Parcel form stores them in that same order, and
 * the read and write sides must match.
 */
package welnolor.caughtexp.reqBeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaughtExpReqUploadSignBean implements Parcelable {

    @SerializedName("appId")
    String appId;

    @SerializedName("appType")
    int appType;

    @SerializedName("content")
    String content;

    public CaughtExpReqUploadSignBean(String appId, int appType, String content) {
        this.appId = appId;
        this.appType = appType;
        this.content = content;
    }

    /**
     * The order string, int, string mirrors writeToParcel. Reading content before appType would
     * misinterpret the bytes.
     */
    protected CaughtExpReqUploadSignBean(Parcel in) {
        appId = in.readString();
        appType = in.readInt();
        content = in.readString();
    }

    public static final Creator<CaughtExpReqUploadSignBean> CREATOR = new Creator<CaughtExpReqUploadSignBean>() {
        @Override
        public CaughtExpReqUploadSignBean createFromParcel(Parcel in) {
            return new CaughtExpReqUploadSignBean(in);
        }

        @Override
        public CaughtExpReqUploadSignBean[] newArray(int size) {
            return new CaughtExpReqUploadSignBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field has to be written here and read in the protected constructor at the same
        // position.
        dest.writeString(appId);
        dest.writeInt(appType);
        dest.writeString(content);
    }
}
