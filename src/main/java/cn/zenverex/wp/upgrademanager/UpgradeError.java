/*
 * Exception for failed version checks and downloads, tagged with a Type. The static factories
 * build the error, then pass its type and toString text to networkErrorCount. networkErrorCount
 * pairs them with the app id and version held in statics. UpgradeRequest.Builder fills those
 * statics through setAppId and setAppVersionName.
 */
package cn.zenverex.wp.upgrademanager;

import java.util.HashMap;
import java.util.Map;

public class UpgradeError extends Exception {

    private Type type;
    /**
     * These statics are shared by every error and are null until set, so each error carries the
     * last id and version recorded.
     */
    private static String mSetAppId;
    private static String mSetAppVersion;

    public enum Type {
        CHECK_NEW_VERSION_ERROR,
        DOWNLOAD_ERROR
    }

    /**
     * Uses the cause's localized message as the error message; t must be non-null.
     */
    public static UpgradeError downloadError(Throwable t) {
        return downloadError(t.getLocalizedMessage(), t);
    }

    public static UpgradeError checkNewVersionError(Throwable t) {
        return checkNewVersionError(t.getLocalizedMessage(), t);
    }

    public static UpgradeError downloadError(String message, Throwable t) {
        UpgradeError error = new UpgradeError(Type.DOWNLOAD_ERROR, message, t);
        networkErrorCount(Type.DOWNLOAD_ERROR.toString(), error.toString());
        return error;
    }

    public static UpgradeError checkNewVersionError(String message, Throwable t) {
        UpgradeError error = new UpgradeError(Type.CHECK_NEW_VERSION_ERROR, message, t);
        networkErrorCount(Type.CHECK_NEW_VERSION_ERROR.toString(), error.toString());
        return error;
    }

    public UpgradeError(Type type, String message, Throwable e) {
        super(message, e);
        this.type = type;
    }

    /**
     * Returns null when there is no cause. A cause that is not an Exception, such as an Error, is
     * wrapped in a new Exception so the return type holds.
     */
    @Deprecated
    public Exception getException() {
        Throwable cause = getCause();
        if (cause != null && !(cause instanceof Exception)) {
            return new Exception(cause);
        }
        return (Exception) cause;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // Example: "cn.zenverex.wp.upgrademanager.UpgradeError: timeout, type=DOWNLOAD_ERROR";
        // with a null message the ": timeout" part is absent.
        return super.toString() + ", type=" + type;
    }

    public static void setAppId(String setAppId) {
        UpgradeError.mSetAppId = setAppId;
    }

    public static void setAppVersion(String mSetVesion) {
        UpgradeError.mSetAppVersion = mSetVesion;
    }

    private static void networkErrorCount(String type, String error) {
        try {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("errorMsg", error);
            eventParams.put("setAppId", UpgradeError.mSetAppId);
            eventParams.put("setAppVersion", UpgradeError.mSetAppVersion);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
