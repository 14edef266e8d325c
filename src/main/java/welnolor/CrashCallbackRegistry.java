package welnolor;

import android.text.TextUtils;

import org.json.JSONException;

import java.io.File;
import java.io.RandomAccessFile;

import welnolor.callback.ICrashCallback;
import welnolor.upload.UploadDataUtil;
import welnolor.upload.beans.CrashBean;

/**
 * Holds the app's callbacks per crash kind (1 java, 2 native, 3 anr) and finishes a crash log: adds
 * the run-time data, builds the report bean and hands it to the callback of that kind.
 */
public class CrashCallbackRegistry {
    public static final int TYPE_JAVA = 1;
    public static final int TYPE_NATIVE = 2;
    public static final int TYPE_ANR = 3;

    private volatile ICrashCallback javaCallback;
    private volatile ICrashCallback nativeCallback;
    private volatile ICrashCallback anrCallback;

    public void setJavaCallback(ICrashCallback callback) {
        javaCallback = callback;
    }

    public void setNativeCallback(ICrashCallback callback) {
        nativeCallback = callback;
    }

    public void setAnrCallback(ICrashCallback callback) {
        anrCallback = callback;
    }

    private ICrashCallback callbackFor(int type) {
        switch (type) {
            case TYPE_NATIVE:
                return nativeCallback;
            case TYPE_ANR:
                return anrCallback;
            default:
                return javaCallback;
        }
    }

    /** Extra user data the app's callback adds to a crash of this kind, or "". */
    public String appendUserData(int type) {
        ICrashCallback callback = callbackFor(type);
        if (callback == null) {
            return "";
        }
        try {
            String data = callback.appendUserData(type);
            return data == null ? "" : data;
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Called once a crash log is written (logPath, or the report text in emergency when no file
     * could be written); the snapshot arguments go to the run-time data appended to the log.
     */
    public void onCrash(int type, String logPath, String emergency, Throwable throwable,
                        boolean enableSnapshot, int historySlowMsgCount, int pendingMsgCount) {
        if (!TextUtils.isEmpty(logPath)) {
            try {
                UploadDataUtil.INSTANCE.appendDynamicData(new RandomAccessFile(new File(logPath), "rws"), this,
                        type, throwable, enableSnapshot, historySlowMsgCount, pendingMsgCount);
            } catch (Exception e) {
                HadesCrash.getLogger().e("HadesCrash", "append dynamic data failed", e);
            }
        }
        ICrashCallback callback = callbackFor(type);
        if (callback == null) {
            return;
        }
        CrashBean bean = null;
        if (!TextUtils.isEmpty(logPath)) {
            bean = UploadDataUtil.INSTANCE.convertMapToJsonBean(logPath, TombstoneParser.parse(new File(logPath)));
        }
        if (bean == null) {
            bean = new CrashBean(HadesCrash.getAppId(), "", System.currentTimeMillis(), type,
                    emergency != null ? emergency : String.valueOf(throwable));
        }
        callback.onCrash(type, bean);
    }
}
