package crypto.lib.internal.util;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Helpers of the crypto library: HMAC-SHA256 signing, hex text, logging. */
public final class CryptoUtils {
    private static final String TAG = "CryptoUtils";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** HMAC-SHA256 of the content with the secret, or null if it cannot be computed. */
    public static byte[] sign(String content, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("sign failed: " + e.getMessage());
            return null;
        }
    }

    public static String toHex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b));
        }
        return sb.toString();
    }
}
