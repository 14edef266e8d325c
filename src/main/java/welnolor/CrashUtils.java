package welnolor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class CrashUtils {
    /** Lower-case hex MD5 of the text; the same text always gives the same hash. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
