/*
 * Collects signing, hashing and decryption helpers, some written in Java and some handed to native
 * methods from the JNIEncrypt library loaded in the static initializer. The Java helpers compute
 * MD5 and HmacSHA1 hex strings, Base64 or URL-encoded signatures from CryptoUtils.sign, and AES or
 * RSA decryption of Base64 input. normalizeQuery merges query pairs into a map and returns them
 * sorted by key. Nearly every helper catches its own exceptions and returns an empty string, so
 * callers must treat "" as failure. The static hasFoundation flag caches, across calls of
 * logDeviceInfo, whether the Foundation logger class is present.
 */
package com.ellenia.wp;

import crypto.lib.internal.util.CryptoUtils;
import crypto.lib.internal.util.RsaKeyUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ellenia.wp.foundation.Foundation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密相关工具
 */
public class UDEncryptUtil {
    static{
        // A load failure is only logged, so the class still initializes, but any later call to the
        // native methods then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("JNIEncrypt");
        } catch (Throwable e) {
            CryptoUtils.log("System.loadLibrary(JNIEncrypt) throws " + e.getMessage());
        }
    }

    /*
     * ======================================================================
     * ~ 以下为API，和C++函数中的API功能对应
     */
    public static boolean hasFoundation = false;

    /**
     * These are bound by JNI to the library loaded above; genSignature calls a and setP calls b.
     */
    public static native String c(String in, String appKey);
    public static native String a(Object object, String a, String b, String c, String d);
    public static native void b(Object object, String a, String b);

    /**
     * 获取签名
     *
     * @param context
     * @param origin    内容
     * @param encryptKey
     * @param tag       标签
     * @param isSPM
     * @return
     */
    public static String genSignature(Context context, String origin, String encryptKey, String tag, boolean isSPM) {
        // The boolean reaches native code as the string "1" for true and "0" for false.
        return a(context, origin, encryptKey, tag, isSPM ? "1" : "0");
    }

    public static String md5Hex(String source) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes; a null source throws here and the catch below returns an
            // empty string.
            md.update(source.getBytes("UTF-8"));
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                // Pads single-digit bytes so each byte gives two hex characters: 0x0A turns into
                // "a", which becomes "0a", so the result is always 32 lowercase characters.
                if (Integer.toHexString(0xff & b[offset]).length() == 1) {
                    buf.append("0").append(Integer.toHexString(0xff & b[offset]));
                } else {
                    buf.append(Integer.toHexString(0xff & b[offset]));
                }

            }
            return buf.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeSignatureUrlSafe(String content,String secret){
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(secret)) {
            return "";
        }
        // Null or empty content or secret, or a null signature, all give an empty string rather
        // than an exception.
        byte[] bytes = CryptoUtils.sign(content, secret);
        if (bytes == null) {
            return "";
        }

        String result = "";
        try {

            result = Base64.encodeToString(bytes,Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(result)){
            return "";
        }
        try{
            // URL-encoding turns the Base64 characters +, / and = into %2B, %2F and %3D so the
            // value fits in a query string; an encoding failure also gives an empty string.
            result = URLEncoder.encode(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String encodeSignatureBase64(String content,String secret){

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(secret)) {
            return "";
        }
        // Same signing and Base64 steps as encodeSignatureUrlSafe, without the URL-encoding pass.
        byte[] bytes = CryptoUtils.sign(content, secret);
        if (bytes == null) {
            return "";
        }
        String result = "";
        try {
            result = Base64.encodeToString(bytes,Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(result)){
            result = "";
        }
        return result;
    }


    /**
     * Adds each key=value pair of the query to the caller's map, overwriting existing keys, then
     * joins all entries sorted by key. Example: map {b=2} and query "a=1&c=&b=3&x" give "a=1&b=3",
     * since "c=" has an empty value and "x" has no '='. A null query throws.
     */
    public static String normalizeQuery(HashMap<String, String> map, String query) {
        String[] arr = query.split("&");
        for (int i = 0; i < arr.length; ++i) {
            if (arr[i].indexOf("=") < 0) {
                continue;
            }
            // Splits at the first '=', so "k=v=w" gives key "k" and value "v=w".
            String key = arr[i].substring(0, arr[i].indexOf("="));
            String value = arr[i].substring(arr[i].indexOf("=") + 1);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            map.put(key, value);
        }

        int len;
        ArrayList<String> list = new ArrayList<String>(map.keySet());
        Collections.sort(list);
        {
            StringBuffer buffer = new StringBuffer();
            Iterator<String> iter = list.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                buffer.append(key);
                buffer.append("=");
                buffer.append(map.get(key));
                buffer.append("&");
            }

            len = buffer.length();
            // Drops the trailing '&'; an empty map with no usable query pairs gives an empty
            // string.
            return len == 0 ? "" : buffer.substring(0, len - 1);
        }
    }

    /**
     * HmacSHA1算法
     *
     * @param value  加密数据
     * @param secret 密钥
     * @return
     */
    public static String hmacSha1(String value, String secret) {
        try {
            // Both key and data are turned into bytes with the platform default charset.
            SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(value.getBytes());
            return CryptoUtils.toHex(rawHmac, false);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String replaceFirstMatch(String regex, String input, String replace) {
        // The regex uses java.util.regex syntax, and the replacement treats $ and \ as group
        // references and escapes.
        return input.replaceFirst(regex, replace);
    }

    /**
     * 输出设备信息日志
     */
    public static void logDeviceInfo() {
        String DeviceInfo = "fingerprint:" + Build.FINGERPRINT + "; manufacturer:" + Build.MANUFACTURER + "; brand:" + Build.BRAND + "; device:" + Build.DEVICE + "; model:"
                + Build.MODEL + "; product:" + Build.PRODUCT;
        // The lookup repeats on each call until it first succeeds; once true, hasFoundation is
        // never reset.
        if (false == hasFoundation) {
            try {
                Class.forName("com.ellenia.wp.foundation.Foundation");
                hasFoundation = true;
            } catch (Exception e) {
                hasFoundation = false;
            }
        }
        if (true == hasFoundation) {
            Foundation.getLog().d("UDEncryptUtil", "IsEmulator -> %s", DeviceInfo);
        } else {
            CryptoUtils.log(DeviceInfo);
        }

    }

    /**
     * 用aes解码
     *
     * @param input    input
     * @param password key
     * @return String
     */
    public static String decryptAes(String input, String password) {
        String result = "";
        try {
            byte[] key = password.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // The key is the raw bytes of password, so it must be 16, 24 or 32 bytes long for AES;
            // any other length, bad Base64 or bad padding is caught and gives an empty string.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encrypted = Base64.decode(input, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(encrypted);
            result = new String(decrypted);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 通过so设置参数
     *
     * @param target
     * @param name
     * @param value
     */
    public static synchronized void setP(Object target, String name, String value) {
        // Null arguments are ignored; synchronized makes every native b call made through this
        // method run one at a time.
        if (target == null || name == null || value == null) {
            return;
        }
        b(target, name, value);
    }

    /**
     * 用rsa解码
     *
     * @param originMsg  origin message
     * @param publicKeyStr publicKeyStr
     * @return String
     */
    public static String decryptRsa(String originMsg, String publicKeyStr) {
        try {
            byte[] origin = null;
            try {
                // If decoding fails, origin stays null and the decryption below fails as well.
                origin = Base64.decode(originMsg.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            PublicKey key = RsaKeyUtils.getPublicKey(publicKeyStr);
            byte[] decrypted = null;
            try {
                // 对数据解密
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                decrypted = cipher.doFinal(origin);
            } catch (Exception e) {
            }
            // When any step above failed, decrypted is still null; building a String from it
            // throws, and the outer catch turns that into an empty string.
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
