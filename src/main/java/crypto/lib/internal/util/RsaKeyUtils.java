package crypto.lib.internal.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public final class RsaKeyUtils {
    /** The RSA public key of a Base64 X.509 text (PEM armour lines allowed), or null. */
    public static PublicKey getPublicKey(String publicKey) {
        try {
            String body = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(body, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            CryptoUtils.log("bad public key: " + e.getMessage());
            return null;
        }
    }
}
