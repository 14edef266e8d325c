/*
 * Request body for the config call. It holds only an app id and an app type, which Gson sends as
 * appId and appType. The class can also be written to a Parcel as a string followed by an int.
 */
package welnolor.caughtexp.reqBeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaughtExpReqConfigBean implements Parcelable {
    @SerializedName("appId")
    String appId;
    @SerializedName("appType")
    int appType;

    public CaughtExpReqConfigBean(String appId, int appType) {
        this.appId = appId;
        this.appType = appType;
    }

    /**
     * Reads the string and then the int, the same order writeToParcel uses. Swapping them would
     * corrupt both fields.
     */
    protected CaughtExpReqConfigBean(Parcel in) {
        appId = in.readString();
        appType = in.readInt();
    }

    public static final Creator<CaughtExpReqConfigBean> CREATOR = new Creator<CaughtExpReqConfigBean>() {
        @Override
        public CaughtExpReqConfigBean createFromParcel(Parcel in) {
            return new CaughtExpReqConfigBean(in);
        }

        @Override
        public CaughtExpReqConfigBean[] newArray(int size) {
            return new CaughtExpReqConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeInt(appType);
    }
}
