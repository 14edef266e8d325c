/*
 * Holds a public static, replaceable hook that answers, per host, whether extra information is
 * pre-recorded in OkHttp metrics.
 */
package gnet.android;

public class GNetPlugins {

    public static OnPreRecordExtraInfoInOkMetrics onPreRecordExtraInfoInOkMetrics;

    public interface OnPreRecordExtraInfoInOkMetrics {
        boolean shouldPreRecordExtraInfo(String host);
    }
}
