// Stand-in for the carrier one-key login SDK (cn.fly.verify): keeps the app key and policy grant; with no carrier network here every pre-verify and verify fails.
package cn.fly.verify;

import android.content.Context;

import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.VerifyResult;

public final class FlyVerify {
    /** No cellular network to ask the carrier. */
    public static final int CODE_NO_CARRIER = 6119140;

    private static String appKey;
    private static boolean policyGranted;

    private FlyVerify() {
    }

    public static void init(Context context, String key, String secret) {
        appKey = key;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback) {
        fail(callback);
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        fail(callback);
    }

    private static void fail(OperationCallback<?> callback) {
        if (callback == null) {
            return;
        }
        if (!policyGranted || appKey == null) {
            callback.onFailure(new VerifyException(CODE_NO_CARRIER, "privacy policy not granted or sdk not initialised"));
        } else {
            callback.onFailure(new VerifyException(CODE_NO_CARRIER, "no carrier network"));
        }
    }
}
