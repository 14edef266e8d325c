/*
 * Process-wide entry point for driver report events. initialize stores the application context and
 * the IXLDriverReport callback. sendReportEvent forwards each event to a lazily created
 * XLDriverReportManagerCore, but only when both values are set and DelegateContext gives a
 * non-empty token. Without a token the event is dropped, and an existing core is sent event 1001,
 * which makes it release its resources. initialize must be called before events can get through.
 */
package com.wellaria.zenverex.location.xldriver;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.location.interfaces.IXLDriverReport;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

/**
 * 司机端上报
 */
public class XLDriverReportManager {

    private static final String TAG = "XLDriverReportManager";

    // 持有 上层实例
    private IXLDriverReport mReport;
    // 持有Context
    private Context mContext;
    // 持有 上报核心实例
    private XLDriverReportManagerCore mReportManagerCore;

    private XLDriverReportManager() {
        LogUtils.logError(TAG, "create XLDriverReportManager", true);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and the JVM's class initialization makes that creation happen once even across
     * threads.
     */
    private static class Instance {
        private static final XLDriverReportManager INSTANCE = new XLDriverReportManager();
    }

    public static XLDriverReportManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * A null context returns before any field is touched, so a previous context and report stay in
     * place. A null report is stored as given, and sendReportEvent will then drop every event.
     */
    public void initialize(Context context, IXLDriverReport report) {
        LogUtils.logError(TAG, "XLDriverReportManager initialize : report = " + (report == null ? " init report is null " : report.toString())
                + " context = " + (context == null ? "context is null " : context.toString()), true);
        if (context == null) {
            return;
        }

        // Storing the application context ties the singleton to the application rather than to
        // whatever component was passed in.
        mContext = context.getApplicationContext();
        mReport = report;
        DeviceUtils.init(mContext);

    }

    public void sendReportEvent(int eventType) {
        if (mContext == null || mReport == null) {
            LogUtils.logError(TAG, "execute exception branch because = " + (mContext == null ? "context is null" : mContext.toString()) + "--"
                    + (mReport == null ? " report is null " : mReport.toString()), true);
            return;
        }

        String token = DelegateContext.getToken();
        if (TextUtils.isEmpty(token)) {
            LogUtils.logError(TAG, "XLDriverReportManager sendReportMessage token = "  + token, true);
            // The core reference is kept after this release request. A later event with a valid
            // token is handed to the same core object.
            if (mReportManagerCore != null) {
                // 无 token 时销毁上报核心
                mReportManagerCore.handleReportEvent(1001);
            }
            return;
        }

        // Locking on the singleton makes sure only one core is created when events arrive on
        // several threads. The call below runs outside the lock, but handleReportEvent is itself
        // synchronized.
        synchronized (this) {
            if (mReportManagerCore == null) {
                mReportManagerCore = new XLDriverReportManagerCore(mContext, mReport);
                DeviceUtils.init(mContext);
            }
        }
        mReportManagerCore.handleReportEvent(eventType);
    }

    public IXLDriverReport getReport() {
        return mReport;
    }
}
