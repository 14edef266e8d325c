/*
 * Builds a check request that can be both serialized to JSON by Gson and passed through an Android
 * Parcel. The request carries an app id, an app type, a device snapshot and a list of items. The
 * device snapshot is collected once in the public constructor from Build constants, CrashInfoUtils
 * and HadesCrash. Each item takes its own app, run and user snapshot when it is constructed, so
 * values reflect the moment of construction rather than the moment of sending. Each Parcel
 * constructor must read fields in exactly the order its writeToParcel writes them.
 */
package welnolor.caughtexp.reqBeans;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.ellenia.wp.foundation.Foundation;
import com.google.gson.annotations.SerializedName;

import welnolor.CrashInfoUtils;
import welnolor.HadesCrash;
import welnolor.upload.beans.CrashBean;

import java.util.List;
import java.util.UUID;

public class CaughtExpReqCheckBean implements Parcelable {
    /**
     * The SerializedName values fix the JSON keys, so renaming the Java fields leaves the wire
     * format unchanged.
     */
    @SerializedName("appId")
    String appId;
    @SerializedName("appType")
    int appType;
    @SerializedName("device")
    CrashBean.Device device;
    @SerializedName("items")
    List<CaughtExpReqCheckItem> items;

    /**
     * The items list is stored as given and is not copied, so later changes to it by the caller
     * show up in this request.
     */
    public CaughtExpReqCheckBean(String appId, int appType, List<CaughtExpReqCheckItem> items) {
        this.appId = appId;
        this.appType = appType;

        // The rom and cpu lookups both depend on the static HadesCrash.appContext.
        device = new CrashBean.Device();
        device.deviceId = HadesCrash.getDeviceId();
        device.systemVersion = Build.VERSION.RELEASE;
        device.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        device.kernelVersion = CrashInfoUtils.getKernelVersion();
        device.abiList = CrashInfoUtils.getAbiList();
        device.manufacturer = Build.MANUFACTURER;
        device.brand = Build.BRAND;
        device.rom = CrashInfoUtils.getRomVersion(HadesCrash.appContext);
        device.model = CrashInfoUtils.getModel();
        device.cpu = CrashInfoUtils.getCpu(HadesCrash.appContext);
        device.memory = CrashInfoUtils.getMemory();
        device.storageTotal = CrashInfoUtils.getStorageTotal();
        device.storageUsed = CrashInfoUtils.getStorageUsed();
        device.sdTotal = CrashInfoUtils.getSdTotal();
        // Only the values 2 (rooted) and 1 (not rooted) are produced here.
        device.rootStatus = CrashInfoUtils.isRooted() ? 2 : 1;

        this.items = items;
    }

    /**
     * Reads appId, appType, device and then items, which mirrors the write order in writeToParcel.
     * Changing either side alone would misread every later field.
     */
    protected CaughtExpReqCheckBean(Parcel in) {
        appId = in.readString();
        appType = in.readInt();
        device = in.readParcelable(CrashBean.Device.class.getClassLoader());
        items = in.createTypedArrayList(CaughtExpReqCheckItem.CREATOR);
    }

    public static final Creator<CaughtExpReqCheckBean> CREATOR = new Creator<CaughtExpReqCheckBean>() {
        @Override
        public CaughtExpReqCheckBean createFromParcel(Parcel in) {
            return new CaughtExpReqCheckBean(in);
        }

        @Override
        public CaughtExpReqCheckBean[] newArray(int size) {
            return new CaughtExpReqCheckBean[size];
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
        dest.writeParcelable(device, flags);
        dest.writeTypedList(items);
    }

    /**
     * One reported exception, identified by a caller-supplied subtype and signature. Everything
     * else is filled in automatically from the current process and HadesCrash state.
     */
    public static class CaughtExpReqCheckItem implements Parcelable {
        public String clientCrashId;    // 唯一标识这个crash的ID
        public String sdkVersion;       // sdk版本
        public long crashTime;          // crash发生的时间，单位毫秒

        /**
         * Items built through the public constructor always carry 30. The Parcel constructor
         * overwrites it with whatever value was written.
         */
        public int crashType = 30;
        public String subCrashType;     // crash的子类型
        public String signature;        // crash的签名

        public CrashBean.App app;       // app 相关信息
        public CrashBean.Run run;       // app运行相关信息
        public CrashBean.User user;     // crash发生时候app所处的环境相关信息

        public CaughtExpReqCheckItem(String subCrashType, String signature) {
            this.subCrashType = subCrashType;
            this.signature = signature;

            // A fresh random UUID is generated per item, so two items with the same signature
            // still get distinct ids.
            clientCrashId = UUID.randomUUID().toString();
            // This is a fixed literal, sent unchanged with every item.
            sdkVersion = "1.5.8";
            // The time comes from the Foundation clock rather than System.currentTimeMillis, and
            // the duration below is measured against this same value.
            crashTime = Foundation.getWPFTime().currentTimeMillis();

            app = new CrashBean.App();
            app.version = HadesCrash.getAppVersion();
            app.revision = HadesCrash.getAppRevision();
            app.channel = HadesCrash.getAppChannel();
            app.buildFingerprint = Build.FINGERPRINT;

            run = new CrashBean.Run();
            // The millisecond difference is divided by 1000 with integer truncation. For example,
            // crashTime 1,000,000 and a start time of 994,500 give 5500 / 1000 = 5 seconds.
            run.duration = (crashTime - CrashInfoUtils.getStartTime(crashTime)) / 1000;
            run.memory = CrashInfoUtils.getProcessMemory(Process.myPid(), HadesCrash.appContext);
            run.network = CrashInfoUtils.getNetworkType();
            run.power = CrashInfoUtils.getPower(HadesCrash.appContext);
            run.powerTemperature = CrashInfoUtils.getPowerTemperature();

            user = new CrashBean.User();
            user.userId = HadesCrash.getUserFid();
            user.city = HadesCrash.getCity();
            // These are set to empty strings instead of null, so Gson, which skips null fields by
            // default, still emits both keys.
            user.page = "";
            user.extra = "";
        }

        /**
         * The read order here must match the nine writes in writeToParcel below, including
         * crashType between crashTime and subCrashType.
         */
        protected CaughtExpReqCheckItem(Parcel in) {
            clientCrashId = in.readString();
            sdkVersion = in.readString();
            crashTime = in.readLong();
            crashType = in.readInt();
            subCrashType = in.readString();
            signature = in.readString();
            app = in.readParcelable(CrashBean.App.class.getClassLoader());
            run = in.readParcelable(CrashBean.Run.class.getClassLoader());
            user = in.readParcelable(CrashBean.User.class.getClassLoader());
        }

        public static final Creator<CaughtExpReqCheckItem> CREATOR = new Creator<CaughtExpReqCheckItem>() {
            @Override
            public CaughtExpReqCheckItem createFromParcel(Parcel in) {
                return new CaughtExpReqCheckItem(in);
            }

            @Override
            public CaughtExpReqCheckItem[] newArray(int size) {
                return new CaughtExpReqCheckItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(clientCrashId);
            dest.writeString(sdkVersion);
            dest.writeLong(crashTime);
            dest.writeInt(crashType);
            dest.writeString(subCrashType);
            dest.writeString(signature);
            dest.writeParcelable(app, flags);
            dest.writeParcelable(run, flags);
            dest.writeParcelable(user, flags);
        }
    }
}
