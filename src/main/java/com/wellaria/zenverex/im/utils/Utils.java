/*
 * Holds the application and its context in static fields set by init, and builds resource, color,
 * drawable and text-span helpers on top of them. getApplication and getContext throw until init
 * has run. It also reads boolean meta-data from the manifest and caches two of these flags for
 * isPrd. Alongside that it keeps a weak reference to the current activity and a menu-animation
 * flag, and RSA-encrypts strings with a built-in public key into a hex string.
 */
package com.wellaria.zenverex.im.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.im.utilcode.util.EncodeUtils;
import com.wellaria.zenverex.im.utilcode.util.EncryptUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

@SuppressLint("StaticFieldLeak")
public class Utils {

    private static Application application;
    private static Context context;

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param context context
     */
    public static void init(final Application context) {
        Utils.application = context;
        // The stored context is the application context, so it lives as long as the process rather
        // than any single activity.
        Utils.context = application.getApplicationContext();
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Application getApplication() {
        if (application != null) return application;
        throw new NullPointerException("u should init first");
    }

    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }

    public static Resources getResources(){
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int colorId){
        return getResources().getColor(colorId);
    }

    /**
     * The cast is unchecked, so the caller's assignment decides T. A view of another type fails
     * with ClassCastException where the result is assigned, not here.
     */
    public static <T> T bind(View rootView,int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * start and end are character offsets, with end exclusive. For "Hello" with start 0 and end 2,
     * only "He" is colored. Offsets outside the text make setSpan throw.
     */
    public static SpannableStringBuilder changeTextColor(String content, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static Drawable getDrawable(int drawableid) {
        return ContextCompat.getDrawable(getContext(), drawableid);
    }

    private static Boolean prdFromManifest;
    private static Boolean stageFromManifest;

    public static boolean isPrd() {
        // Each flag is read from the manifest only once and then cached. A missing key or a failed
        // lookup caches false.
        if (prdFromManifest == null) {
            prdFromManifest = getMetaDataBooleanFromManifest("com.wellaria.zenverex.prd");
        }

        if (stageFromManifest == null) {
            stageFromManifest = getMetaDataBooleanFromManifest("com.wellaria.zenverex.prd.stage");
        }

        // Returns true only when prd is set and stage is not. For example, prd true with stage
        // true gives false.
        return prdFromManifest && !stageFromManifest;
    }

    /**
     * A null bundle (no meta-data, or a failed lookup) makes getBoolean throw, and the catch turns
     * that into false. A key that is absent from the bundle also reads as false.
     */
    public static boolean getMetaDataBooleanFromManifest(String key) {
        try {
            Bundle bundle = getMetaDataBundleFromManifest();
            return bundle.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the context field directly. Before init, the resulting NullPointerException is caught
     * here and null is returned.
     */
    private static Bundle getMetaDataBundleFromManifest() {
        Bundle bundle = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    private static boolean mHasExecuteMenuAnimation = false;

    public static boolean isHasExecuteMenuAnimation() {
        return mHasExecuteMenuAnimation;
    }

    public static void setHasExecuteMenuAnimation(boolean executeMenuAnimation) {
        mHasExecuteMenuAnimation = executeMenuAnimation;
    }


    /**
     * Masks out the screen-size bits and compares them with LARGE, so both large and xlarge
     * screens count as pads.
     */
    public static boolean isPad() {
        return (Utils.getApplication().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Held weakly so the activity can still be collected. getCurrentActivity returns null when
     * nothing was set or after collection.
     */
    private static WeakReference<Activity> sCurrentActivity;
    public static void setCurrentActivity(Activity activity){
        sCurrentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity(){
        if (sCurrentActivity == null){
            return null;
        }
        return sCurrentActivity.get();
    }

    /**
     * Encrypts the UTF-8 bytes with RSA/ECB/PKCS1Padding under the built-in public key, passing
     * 1024 as the key size, and returns the result as a hex string.
     */
    public static String rsaEncrypt(String string) {
        byte[] publicKeyBytes = EncodeUtils.base64Decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOAZ2S+ice4WDhZ6fCrUFMkb4ABwBT5/L1kgyC\n" +
                "mxp5xOrIMh+dx9tGlaHG1+Cm6q/RA9jqwcuD1Fh1d0flVuyXz4xup4CfaFTfhT3fKQjJsdPm3oLS\n" +
                "wUS9Th/Q35ULxs2OHS7qnKO1h4SS7pIePFg41daypgmnTIUgCygCpA+LdQIDAQAB");
        return EncryptUtils.encryptRSA2HexString(string.getBytes(StandardCharsets.UTF_8), publicKeyBytes, 1024, "RSA/ECB/PKCS1Padding");
    }
}
