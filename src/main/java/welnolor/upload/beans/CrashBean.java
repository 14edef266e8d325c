/*
 * Collects one crash report as a tree of public fields. The top-level bean holds identity, timing
 * and reason, and nested beans hold app build, device, run state, user, stack text and snapshot
 * data. Every bean here is Android Parcelable, and each Parcel constructor reads its fields in the
 * same order its writeToParcel writes them. The outer bean hands the nested beans to
 * writeParcelable and readParcelable, which depend on each nested CREATOR. Callers fill the fields
 * directly after construction, and nothing here validates them.
 */
package welnolor.upload.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Crash report that is parcelled with its top-level fields first, followed by the nested App,
 * Device, Run, User, StackInfo and Snapshot beans as separate Parcelables.
 */
public class CrashBean implements Parcelable {
    public String appId;
    /**
     * Both public constructors keep this default of 1. Only the Parcel constructor replaces it,
     * with whatever value was written.
     */
    public int appType = 1;
    public String clientCrashId;
    public String sdkVersion;
    public long crashTime;
    public int crashType;
    public String crashReason;
    /**
     * These five nested beans start non-null on both public construction paths. The Parcel
     * constructor instead takes whatever readParcelable returns, which is null if null was
     * written.
     */
    public App app = new App();
    public Device device = new Device();
    public User user = new User();
    public Run run = new Run();
    public StackInfo stack = new StackInfo();
    /**
     * Unlike the other nested beans, snapshot has no initializer. The no-argument constructor
     * leaves it null, while the five-argument constructor creates an empty Snapshot.
     */
    public CrashBean.Snapshot snapshot;

    public CrashBean() {
    }

    /**
     * Replaces the nested beans that the field initializers already created, and also creates a
     * Snapshot. clientCrashId is not a parameter, so it stays null until it is assigned.
     */
    public CrashBean(String appId, String sdkVersion, long crashTime, int crashType, String crashReason) {
        this.app = new CrashBean.App();
        this.device = new CrashBean.Device();
        this.user = new CrashBean.User();
        this.run = new CrashBean.Run();
        this.stack = new CrashBean.StackInfo();
        this.snapshot = new CrashBean.Snapshot();
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.crashTime = crashTime;
        this.crashType = crashType;
        this.crashReason = crashReason;
    }

    /**
     * Mirrors writeToParcel field for field: the seven top-level values first, then the nested
     * beans as app, device, run, user, stack, snapshot. Run comes before user here even though the
     * fields are declared in the other order. Both methods must keep the same sequence, or each
     * nested bean is read into the wrong field.
     */
    protected CrashBean(Parcel in) {
        this.appId = in.readString();
        this.appType = in.readInt();
        this.clientCrashId = in.readString();
        this.sdkVersion = in.readString();
        this.crashTime = in.readLong();
        this.crashType = in.readInt();
        this.crashReason = in.readString();
        // readParcelable reads the class name that writeParcelable stored and looks up that
        // class's CREATOR through the given class loader. A bean written as null comes back as
        // null.
        this.app = in.readParcelable(App.class.getClassLoader());
        this.device = in.readParcelable(Device.class.getClassLoader());
        this.run = in.readParcelable(Run.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.stack = in.readParcelable(StackInfo.class.getClassLoader());
        this.snapshot = in.readParcelable(Snapshot.class.getClassLoader());
    }

    /**
     * Zero, because no field in this tree holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeInt(this.appType);
        dest.writeString(this.clientCrashId);
        dest.writeString(this.sdkVersion);
        dest.writeLong(this.crashTime);
        dest.writeInt(this.crashType);
        dest.writeString(this.crashReason);
        // Passing flags through gives each nested bean the same write mode the caller asked for.
        dest.writeParcelable(this.app, flags);
        dest.writeParcelable(this.device, flags);
        dest.writeParcelable(this.run, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.stack, flags);
        // After the no-argument constructor, snapshot is still null here. writeParcelable then
        // writes only a null marker, and the Parcel constructor reads back null.
        dest.writeParcelable(this.snapshot, flags);
    }

    /**
     * snapshot is concatenated directly rather than through toString(), so a null snapshot prints
     * as the word null.
     */
    public String toString() {
        return "CrashBean{appId='" + this.appId + '\'' + ", appType=" + this.appType + ", clientCrashId='" + this.clientCrashId + '\'' + ", sdkVersion='" + this.sdkVersion + '\'' + ", crashTime=" + this.crashTime + ", crashType=" + this.crashType + ", crashReason='" + this.crashReason + '\'' + ", app=" + this.app.toString() + ", device=" + this.device.toString() + ", run=" + this.run.toString() + ", user=" + this.user.toString() + ", stack=" + this.stack.toString() + ", snapshot=" + this.snapshot + '}';
    }

    /**
     * Android finds this field by its exact name when it unparcels a CrashBean; newArray returns
     * an array of nulls.
     */
    public static final Creator<CrashBean> CREATOR = new Creator<CrashBean>() {
        public CrashBean createFromParcel(Parcel source) {
            return new CrashBean(source);
        }

        public CrashBean[] newArray(int size) {
            return new CrashBean[size];
        }
    };

    /**
     * App build details, parcelled as version (String), revision (int), channel and
     * buildFingerprint (Strings), with the same order in both directions.
     */
    public static final class App implements Parcelable {
        public String version;
        public int revision;
        public String channel;
        public String buildFingerprint;

        public App() {
        }

        protected App(Parcel in) {
            this.version = in.readString();
            this.revision = in.readInt();
            this.channel = in.readString();
            this.buildFingerprint = in.readString();
        }

        /**
         * Sets only version and revision; channel and buildFingerprint stay null until they are
         * assigned.
         */
        public App(String version, int revision) {
            this.version = version;
            this.revision = revision;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.version);
            dest.writeInt(this.revision);
            dest.writeString(this.channel);
            dest.writeString(this.buildFingerprint);
        }

        public String toString() {
            return "App{version='" + this.version + '\'' + ", revision=" + this.revision + ", channel='" + this.channel + '\'' + ", buildFingerprint='" + this.buildFingerprint + '\'' + '}';
        }

        /**
         * Used when CrashBean's Parcel constructor calls readParcelable for the app field.
         */
        public static final Creator<App> CREATOR = new Creator<App>() {
            public App createFromParcel(Parcel source) {
                return new App(source);
            }

            public App[] newArray(int size) {
                return new App[size];
            }
        };
    }

    /**
     * Device details, parcelled as ten Strings, then five longs, then one int. Both methods list
     * the fields in declaration order.
     */
    public static final class Device implements Parcelable {
        public String deviceId;
        public String systemVersion;
        public String apiLevel;
        public String kernelVersion;
        public String abiList;
        public String manufacturer;
        public String brand;
        public String rom;
        public String model;
        public String cpu;
        public long memory;
        public long storageTotal;
        public long storageUsed;
        public long sdTotal;
        public long sdUsed;
        public int rootStatus;

        public Device() {
        }

        /**
         * Reads the ten Strings first, then memory, storageTotal, storageUsed, sdTotal and sdUsed
         * as longs, then rootStatus as an int. A new field must go in at the same position in
         * writeToParcel.
         */
        protected Device(Parcel in) {
            this.deviceId = in.readString();
            this.systemVersion = in.readString();
            this.apiLevel = in.readString();
            this.kernelVersion = in.readString();
            this.abiList = in.readString();
            this.manufacturer = in.readString();
            this.brand = in.readString();
            this.rom = in.readString();
            this.model = in.readString();
            this.cpu = in.readString();
            // The five size fields travel as 64-bit longs. Reading any of them with readInt would
            // shift every value after it.
            this.memory = in.readLong();
            this.storageTotal = in.readLong();
            this.storageUsed = in.readLong();
            this.sdTotal = in.readLong();
            this.sdUsed = in.readLong();
            this.rootStatus = in.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deviceId);
            dest.writeString(this.systemVersion);
            dest.writeString(this.apiLevel);
            dest.writeString(this.kernelVersion);
            dest.writeString(this.abiList);
            dest.writeString(this.manufacturer);
            dest.writeString(this.brand);
            dest.writeString(this.rom);
            dest.writeString(this.model);
            dest.writeString(this.cpu);
            dest.writeLong(this.memory);
            dest.writeLong(this.storageTotal);
            dest.writeLong(this.storageUsed);
            dest.writeLong(this.sdTotal);
            dest.writeLong(this.sdUsed);
            dest.writeInt(this.rootStatus);
        }

        public String toString() {
            return "Device{deviceId='" + this.deviceId + '\'' + ", systemVersion='" + this.systemVersion + '\'' + ", apiLevel='" + this.apiLevel + '\'' + ", kernelVersion='" + this.kernelVersion + '\'' + ", abiList='" + this.abiList + '\'' + ", manufacturer='" + this.manufacturer + '\'' + ", brand='" + this.brand + '\'' + ", rom='" + this.rom + '\'' + ", model='" + this.model + '\'' + ", cpu='" + this.cpu + '\'' + ", memory=" + this.memory + ", storageTotal=" + this.storageTotal + ", storageUsed=" + this.storageUsed + ", sdTotal=" + this.sdTotal + ", sdUsed=" + this.sdUsed + ", rootStatus=" + this.rootStatus + '}';
        }

        public static final Creator<Device> CREATOR = new Creator<Device>() {
            public Device createFromParcel(Parcel source) {
                return new Device(source);
            }

            public Device[] newArray(int size) {
                return new Device[size];
            }
        };
    }

    /**
     * Runtime state at the crash. Its parcel layout mixes types, so the read and write sequences
     * must match type by type and not just by name.
     */
    public static final class Run implements Parcelable {
        public long duration;
        public int status;
        public long memory;
        public String network;
        public String power;
        public String powerTemperature;
        public int processId;
        public String processName;
        public String crashPageName;

        public Run() {
        }

        /**
         * The sequence is duration (long), status (int), memory (long), then network, power and
         * powerTemperature (Strings), then processId (int), then processName and crashPageName
         * (Strings).
         */
        protected Run(Parcel in) {
            this.duration = in.readLong();
            this.status = in.readInt();
            this.memory = in.readLong();
            this.network = in.readString();
            this.power = in.readString();
            this.powerTemperature = in.readString();
            this.processId = in.readInt();
            this.processName = in.readString();
            this.crashPageName = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.duration);
            dest.writeInt(this.status);
            dest.writeLong(this.memory);
            dest.writeString(this.network);
            dest.writeString(this.power);
            dest.writeString(this.powerTemperature);
            dest.writeInt(this.processId);
            dest.writeString(this.processName);
            dest.writeString(this.crashPageName);
        }

        /**
         * processId is an int but is printed inside single quotes, so it looks like the String
         * fields in the output.
         */
        public String toString() {
            return "Run{duration=" + this.duration + ", status=" + this.status + ", memory=" + this.memory + ", network='" + this.network + '\'' + ", power='" + this.power + '\'' + ", powerTemperature='" + this.powerTemperature + '\'' + ", processId='" + this.processId + '\'' + ", processName='" + this.processName + '\'' + ", crashPageName='" + this.crashPageName + '\'' + '}';
        }

        public static final Creator<Run> CREATOR = new Creator<Run>() {
            public Run createFromParcel(Parcel source) {
                return new Run(source);
            }

            public Run[] newArray(int size) {
                return new Run[size];
            }
        };
    }

    /**
     * Stack and log text, parcelled as four Strings, then crashThreadId as an int, then
     * crashThreadName as a String.
     */
    public static final class StackInfo implements Parcelable {
        public String systemLog;
        public String crashThreadStack;
        public String otherThreadStack;
        public String remark;
        public int crashThreadId;
        public String crashThreadName;

        public StackInfo() {
        }

        protected StackInfo(Parcel in) {
            this.systemLog = in.readString();
            this.crashThreadStack = in.readString();
            this.otherThreadStack = in.readString();
            this.remark = in.readString();
            this.crashThreadId = in.readInt();
            this.crashThreadName = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.systemLog);
            dest.writeString(this.crashThreadStack);
            dest.writeString(this.otherThreadStack);
            dest.writeString(this.remark);
            dest.writeInt(this.crashThreadId);
            dest.writeString(this.crashThreadName);
        }

        public String toString() {
            return "StackInfo{systemLog='" + this.systemLog + '\'' + ", crashThreadStack='" + this.crashThreadStack + '\'' + ", otherThreadStack='" + this.otherThreadStack + '\'' + ", remark='" + this.remark + '\'' + ", crashThreadId=" + this.crashThreadId + ", crashThreadName='" + this.crashThreadName + '\'' + '}';
        }

        public static final Creator<StackInfo> CREATOR = new Creator<StackInfo>() {
            public StackInfo createFromParcel(Parcel source) {
                return new StackInfo(source);
            }

            public StackInfo[] newArray(int size) {
                return new StackInfo[size];
            }
        };
    }

    /**
     * User context, parcelled as four Strings in declaration order.
     */
    public static final class User implements Parcelable {
        public String userId;
        public String city;
        public String page;
        public String extra;

        public User() {
        }

        protected User(Parcel in) {
            this.userId = in.readString();
            this.city = in.readString();
            this.page = in.readString();
            this.extra = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.city);
            dest.writeString(this.page);
            dest.writeString(this.extra);
        }

        public String toString() {
            return "User{userId='" + this.userId + '\'' + ", city='" + this.city + '\'' + ", page='" + this.page + '\'' + ", extra='" + this.extra + '\'' + '}';
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    /**
     * Extra state at the time of the crash. It is parcelable on its own, and CrashBean writes it
     * after stack.
     */
    public static final class Snapshot implements Parcelable {
        /**
         * Sent as a list of Strings. A null list is written and read back as null, and a non-null
         * list returns as a new ArrayList.
         */
        public List<String> historyMsg;
        public String runtime;

        public Snapshot() {
        }

        /**
         * The list must be read first because writeToParcel writes it before runtime.
         */
        protected Snapshot(Parcel in) {
            this.historyMsg = in.createStringArrayList();
            this.runtime = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(this.historyMsg);
            dest.writeString(this.runtime);
        }

        public String toString() {
            return "Snapshot{historyMsg=" + this.historyMsg + ", runtime='" + this.runtime + '\'' + '}';
        }

        /**
         * Used when CrashBean's Parcel constructor calls readParcelable for the snapshot field.
         * When snapshot was written as null, createFromParcel is not called and the field reads
         * back as null.
         */
        public static final Creator<Snapshot> CREATOR = new Creator<Snapshot>() {
            public Snapshot createFromParcel(Parcel source) {
                return new Snapshot(source);
            }

            public Snapshot[] newArray(int size) {
                return new Snapshot[size];
            }
        };
    }
}
