/*
 * Entry point for starting a payment. Static setters hold global state for the rest of the kit:
 * the host URL, the XL mode and half-screen flags, the optimisation switch and an executor. The
 * initOkHttpClient overloads forward TLS settings, a pool and a header callback to
 * CommonOkHttpClient. A caller fills a Builder with an activity and a token, and optionally a
 * UUID, flag and half-screen choice, then calls pay. pay records the half-screen choice in mHalf
 * and opens either HalfPayActivity or CheckCounterActivity with the token, UUID and flag as
 * extras.
 */
package com.wellaria.zenverex.hllpaykit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellaria.zenverex.hllpaykit.callback.HeaderCallback;
import com.wellaria.zenverex.hllpaykit.kit.CommonOkHttpClient;
import com.wellaria.zenverex.hllpaykit.ui.activity.CheckCounterActivity;
import com.wellaria.zenverex.hllpaykit.ui.activity.HalfPayActivity;
import com.wellaria.zenverex.hllpaykit.utils.LogUtil;
import com.wellaria.zenverex.hllpaykit.utils.PayFontUtils;
import com.wellaria.zenverex.hllpaykit.utils.PayGlobalListener;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 支付启动入口，外部使用 </p>
 */
public class HllPayHelper {

    /**
     * Overwritten by configEnv, initBaseUrl or initXlBaseUrl; whichever runs last wins.
     */
    public static String hostUrl = "https://api.example";

    /**
     * Set only by initXlBaseUrl and never cleared here.
     */
    public static boolean mXlMode;
    /**
     * Written on each successful Builder.pay, so it reflects the most recent launch, half-screen
     * or full.
     */
    public static boolean mHalf;
    public static boolean sIsEnablePayOptimize = true;
    public static ExecutorService sExecutor;
    public static String wxchatMainThread="wxchat_main_thread";

    /**
     * PayUtils supplies the URL for the given environment type.
     */
    public static void configEnv(Context context, int type) {
        hostUrl = PayUtils.getHostUrl(type);
    }

    public static void setFontProvider(PayFontUtils.FontCallback cb) {
        PayFontUtils.sFontCallback = cb;
    }

    public static void isEnablePayOptimize(boolean enable) {
        sIsEnablePayOptimize = enable;
    }

    public static void setExecutor(ExecutorService executor) {
        sExecutor = executor;
    }

    public static void initBaseUrl(Context context, String baseUrl) {
        hostUrl = baseUrl;
    }

    public static void initXlBaseUrl(Context context, String baseUrl) {
        // XL mode and the global listener are set up before the base URL is stored.
        mXlMode = true;
        PayGlobalListener.init();
        initBaseUrl(context, baseUrl);
    }

    public static void back2App() {
        // Posted as sticky so that a subscriber registering later still receives it.
        EventBus.getDefault().postSticky("isRunInAPP");
    }

    /**
     * 初始化ssl
     */
    @Deprecated
    public static void setSSLSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager x509TrustManager) {
        // Delegates with a null pool and no header callback.
        initOkHttpClient(sslSocketFactory, x509TrustManager, null);
    }

    /**
     * 初始化okHttpClient参数
     *
     * @param sslSocketFactory   SSL证书
     * @param x509TrustManager   SSL证书
     * @param pool               线程池（可不传）
     */
    public static void initOkHttpClient(SSLSocketFactory sslSocketFactory, X509TrustManager x509TrustManager,
                                        ExecutorService pool, HeaderCallback headerCallback) {
        CommonOkHttpClient.init(sslSocketFactory, x509TrustManager, pool, headerCallback);
    }

    public static void initOkHttpClient(SSLSocketFactory sslSocketFactory, X509TrustManager x509TrustManager,
                                        ExecutorService pool) {
        CommonOkHttpClient.init(sslSocketFactory, x509TrustManager, pool, null);
    }

    private static void gotoHalfPay(Activity context, String paramsJson, String xlToken, String channelType) {
        if (context == null)
            return;
        // Both launchers add FLAG_ACTIVITY_NEW_TASK and pass the same three extras. They differ
        // only in the target screen and in the slide-in animation used here.
        Intent intent = new Intent(context, HalfPayActivity.class);
        intent.putExtra("pay_token", paramsJson);
        intent.putExtra("pay_uuid", xlToken);
        intent.putExtra("pay_flag", channelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The half-screen page slides in from the bottom; the full cashier keeps the default
        // transition.
        context.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    private static void gotoPay(Activity context, String paramsJson, String xlToken, String channelType) {
        if (context == null)
            return;
        Intent intent = new Intent(context, CheckCounterActivity.class);
        intent.putExtra("pay_token", paramsJson);
        intent.putExtra("pay_uuid", xlToken);
        intent.putExtra("pay_flag", channelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class Builder {
        private Activity context;
        /**
         * Fields default to empty strings, so an unset uuid or flag is sent as "" rather than
         * null.
         */
        private String token = "";
        private String uuid = "";
        private String flag = "";
        private String payMsg = "";
        private boolean isHalf = false;

        public Builder withContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public Builder withUUID(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder withFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public Builder withHalf(boolean isHalf) {
            this.isHalf = isHalf;
            return this;
        }

        /**
         * An empty or null token, or a null context, logs an error and launches nothing, leaving
         * mHalf unchanged; calling withToken(null) counts as empty.
         */
        public void pay() {
            if (TextUtils.isEmpty(token)) {
                LogUtil.e("param:payToken is empty or null");
                return;
            }
            if (context == null) {
                LogUtil.e("param:context cannot be null");
                return;
            }
            if (isHalf) {
                mHalf = true;
                gotoHalfPay(context, token, uuid, flag);
            } else {
                mHalf = false;
                gotoPay(context, token, uuid, flag);
            }
        }

    }
}
