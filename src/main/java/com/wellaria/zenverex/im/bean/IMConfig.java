/*
 * Holds the settings an IM client starts with, built through the nested Builder, with setters for
 * some values that may change later. Builder methods only record values, except
 * withLogInternalLogger, which installs the logger at once. build() hands the builder to the
 * private constructor. The constructor rejects a null application, fills defaults for the avatars,
 * page size, force-offline handler and order-over hint, and pushes the page size into the
 * ConversationManagerKit singleton. checkSelf is a separate step that validates the required
 * values. The header and app-parameter proxies are created lazily on first request and then
 * reused.
 */
package com.wellaria.zenverex.im.bean;

import android.app.Application;
import android.text.TextUtils;

import com.wellaria.zenverex.im.AppParaProvider;
import com.wellaria.zenverex.im.Errorhandler;
import com.wellaria.zenverex.im.HeadersProvider;
import com.wellaria.zenverex.im.IC2CChatPageLoad;
import com.wellaria.zenverex.im.IMInternalLogger;
import com.wellaria.zenverex.im.IOrderAddressClickListener;
import com.wellaria.zenverex.im.IPermissionCallback;
import com.wellaria.zenverex.im.ImBugReporter;
import com.wellaria.zenverex.im.ImOnForceOffLineHander;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.encrypt.IEncrypt;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.proxy.ImGroupRequest;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.ImageEngine;
import com.wellaria.zenverex.im.tuikit.modules.conversation.ConversationManagerKit;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.IMThreadPoolProvider;
import com.wellaria.zenverex.im.utils.ImLocationBusinessCall;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The rest of the client reads most settings through getters; the public fields can also be read
 * or written directly.
 */
public class IMConfig {
    public Application application;
    public int appId;
    private OkHttpClient okHttpClient;
    private ImLocationBusinessCall imLocationBusinessCall;
    /**
     * Environment code: checkSelf accepts only 1 to 3, getDEncryptEnv maps 1 and 2 to suffixes,
     * and isTest treats every value except 3 as a test environment.
     */
    private int eveType;
    private String imIp;
    public String appType;
    private IOrderAddressClickListener iOrderAddressClickListener;
    public String cacheDir;
    /**
     * Drawable resource ids for the two default avatars; the constructor replaces any value at or
     * below zero with im_ic_default_avatar.
     */
    private int myHead;
    private int toChatHead;
    /**
     * The constructor always overwrites this initializer, substituting 10 again for any value at
     * or below zero.
     */
    private int page = 10;
    private ImOnForceOffLineHander imOnForceOffLineHander;
    private Errorhandler errorHandler;
    public IPermissionCallback iPermissionCallback;
    public String logDirName;
    private ImageEngine imageEngine;
    private int theme;
    /**
     * Order-over hint text; a null or empty value becomes a fixed Chinese default in the
     * constructor.
     */
    private String orderOverHint;
    public boolean enableLog = false;
    private List<CommonWord> commonWords;
    public String aesKey;
    public String aesIV;

    /**
     * Collects settings through chained calls. Every method here except withLogInternalLogger only
     * stores its argument and returns the builder. Nothing is validated until build(), and even
     * then only the application is checked.
     */
    static public class Builder {
        private int appId;
        private OkHttpClient okHttpClient;
        private Application application;
        private ImLocationBusinessCall imLocationBusinessCall;
        private int eveType;
        private String imIp;
        public String appType;
        private String cacheDir;
        private IOrderAddressClickListener iOrderAddressClickListener;
        private int myHead;
        private int toChatHead;
        /**
         * Same default of 10 as IMConfig.page; like the theme below, this default survives when
         * the matching method is never called.
         */
        private int page = 10;
        private ImOnForceOffLineHander imOnForceOffLineHander;
        private String logDirName;
        private IEncrypt iEncrypt;
        private Errorhandler errorHandler;
        private IPermissionCallback iPermissionCallback;
        private ImageEngine imageEngine;
        /**
         * Static, so every Builder shares it and it stays set after the builder is discarded;
         * IMConfig itself never reads it.
         */
        private static IMInternalLogger sIMInternalLogger;
        /**
         * The theme defaults to the library's default style resource.
         */
        private int theme = R.style.default_theme;
        private String orderOverHint;
        private HeadersProvider headerProvider;
        private AppParaProvider appParaProvider;
        private boolean isEnableLog = false;
        /**
         * Stays false unless withIsEnableCrypto is called; the constructor copies it into the
         * volatile IMConfig.isEnableCrypto.
         */
        private boolean isEnableCrypto;
        private String aes_key;
        private String aes_iv;
        private Map<Integer, String> atMessageStyle;
        private boolean autoShowCommentLanguage;
        private boolean enablePhoneCheck = false;
        private IC2CChatPageLoad c2ChatPageLoad;
        private ImBugReporter.Reporter mImBugReporter;
        private IMThreadPoolProvider mPoolProvider;

        private ImGroupRequest imGroupRequest;

        private List<CommonWord> commonWords;

        public Builder withImGroupRequest(ImGroupRequest imGroupRequest) {
            this.imGroupRequest = imGroupRequest;
            return this;
        }

        public Builder withPage(int page) {
            this.page = page;
            return this;
        }

        public Builder withOrderOverHint(String orderOverHint) {
            this.orderOverHint = orderOverHint;
            return this;
        }

        public Builder withTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder withCommonWords(List<CommonWord> commonWords) {
            this.commonWords = commonWords;
            return this;
        }

        public Builder withEveType(int eveType) {
            this.eveType = eveType;
            return this;
        }

        public Builder withImIp(String imIp) {
            this.imIp = imIp;
            return this;
        }

        public Builder withDefaultHeadResId(int myHead, int toChatHead) {
            this.myHead = myHead;
            this.toChatHead = toChatHead;
            return this;
        }

        public Builder withImLocationBusnessCall(ImLocationBusinessCall imLocationBusinessCall) {
            this.imLocationBusinessCall = imLocationBusinessCall;
            return this;
        }

        public Builder withOkhttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder withAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder withErrorHandler(Errorhandler errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder withAppType(String appType) {
            this.appType = appType;
            return this;
        }

        public Builder withCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withImOnForceOffLineHander(ImOnForceOffLineHander imOnForceOffLineHander) {
            this.imOnForceOffLineHander = imOnForceOffLineHander;
            return this;
        }

        public Builder withLogDirName(String logDirName) {
            this.logDirName = logDirName;
            return this;
        }

        /**
         * Unlike the other methods, this acts at call time. It stores the logger in the static
         * field and installs it in HllChatLogUtil immediately, whether or not build() is called
         * later, and a later call on any builder replaces it.
         */
        public Builder withLogInternalLogger(IMInternalLogger iMInternalLogger) {
            sIMInternalLogger = iMInternalLogger;
            HllChatLogUtil.setInternalLogger(sIMInternalLogger);
            return this;
        }

        /**
         * The constructor throws IllegalArgumentException when withApplication was never called or
         * was given null.
         */
        public IMConfig build() {
            return new IMConfig(this);
        }

        public Builder withIEncrypt(IEncrypt iEncrypt) {
            this.iEncrypt = iEncrypt;
            return this;
        }

        public Builder withImageEngine(ImageEngine imageEngine) {
            this.imageEngine = imageEngine;
            return this;
        }

        public Builder withOrderAddressClickListener(IOrderAddressClickListener iOrderAddressClickListener) {
            this.iOrderAddressClickListener = iOrderAddressClickListener;
            return this;
        }

        public Builder withAppParaProvider(AppParaProvider appParaProvider) {
            this.appParaProvider = appParaProvider;
            return this;
        }

        public Builder withHeaderProvider(HeadersProvider headerProvider) {
            this.headerProvider = headerProvider;
            return this;
        }

        public Builder withPermissionCallback(IPermissionCallback iPermissionCallback) {
            this.iPermissionCallback = iPermissionCallback;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.isEnableLog = enableLog;
            return this;
        }

        /**
         * Key and IV are stored as passed and exposed as IMConfig.aesKey and aesIV; no length or
         * format check is made here.
         */
        public Builder withAesKeyAndIV(String aes_key, String aes_iv) {
            this.aes_key = aes_key;
            this.aes_iv = aes_iv;
            return this;
        }

        public Builder withAtMessageStyle(Map<Integer, String> atMessageStyle){
            this.atMessageStyle = atMessageStyle;
            return this;
        }

        public Builder withBugReporter(ImBugReporter.Reporter reporter) {
            this.mImBugReporter = reporter;
            return this;
        }

        public Builder withAutoShowCommentLanguage(boolean autoShowCommentLanguage) {
            this.autoShowCommentLanguage = autoShowCommentLanguage;
            return this;
        }

        public Builder executor(IMThreadPoolProvider poolProvider) {
            this.mPoolProvider = poolProvider;
            return this;
        }

        public Builder enablePhoneCheck(boolean enablePhoneCheck) {
            this.enablePhoneCheck = enablePhoneCheck;
            return this;
        }

        public Builder withC2CChatPageLoad(IC2CChatPageLoad c2ChatPageLoad) {
            this.c2ChatPageLoad = c2ChatPageLoad;
            return this;
        }

        public Builder withIsEnableCrypto(boolean isEnableCrypto) {
            this.isEnableCrypto = isEnableCrypto;
            return this;
        }
    }

    /**
     * These fields after the Builder belong to IMConfig, not to the Builder, and the constructor
     * fills them like the fields above.
     */
    private IEncrypt iEncrypt;
    private HeadersProvider headersProvider;
    /**
     * Both proxies are volatile so that a lazily created instance is fully visible to other
     * threads once it is published.
     */
    private volatile HeadersProvider.HeadersProviderProxy headersProviderProxy;
    private volatile AppParaProvider.AppParaProviderProxy appParaProviderProxy;
    private Map<Integer, String> atMessageStyle;
    private ImBugReporter.Reporter mImBugReporter;
    private IMThreadPoolProvider mThreadPoolProvider;


    private ImGroupRequest imGroupRequest;
    private AppParaProvider appParaProvider;
    private IC2CChatPageLoad c2CChatPageLoad;
    private boolean autoShowCommentLanguage;
    private boolean enablePhoneCheck;
    /**
     * Volatile because updateEnableFlag may switch it at runtime while other threads read it
     * through isEnableCrypto.
     */
    private volatile boolean isEnableCrypto;

    /**
     * Copies builder values one by one and applies defaults where shown. Later changes to the
     * builder do not affect this object, but the common-word list and the at-message map are
     * shared by reference.
     */
    private IMConfig(Builder builder) {
        this.appId = builder.appId;
        this.logDirName = builder.logDirName;
        this.appType = builder.appType;
        this.iOrderAddressClickListener = builder.iOrderAddressClickListener;
        this.iPermissionCallback = builder.iPermissionCallback;
        // This is the only check made at build time; checkSelf covers the other required values.
        if(builder.application==null){
            throw new IllegalArgumentException("application should not be null");
        }
        this.application = builder.application;
        this.cacheDir = builder.cacheDir;
        this.okHttpClient = builder.okHttpClient;
        this.imLocationBusinessCall = builder.imLocationBusinessCall;
        this.eveType = builder.eveType;
        this.imIp = builder.imIp;
        this.myHead = builder.myHead;
        this.theme = builder.theme;
        // Example: calling withDefaultHeadResId(0, 0), or never calling it, leaves both ids at 0,
        // so both become im_ic_default_avatar.
        if (this.myHead <= 0)
            this.myHead = R.drawable.im_ic_default_avatar;
        this.toChatHead = builder.toChatHead;
        if (this.toChatHead <= 0)
            this.toChatHead = R.drawable.im_ic_default_avatar;
        this.page = builder.page;
        this.imOnForceOffLineHander = builder.imOnForceOffLineHander;
        // The default handler reports success at once by emitting true, so a built config holds a
        // non-null handler until setImOnForceOffLineHander replaces it.
        if (this.imOnForceOffLineHander == null) {
            this.imOnForceOffLineHander = new ImOnForceOffLineHander() {
                @Override
                public Observable<Boolean> userAuthorizeLogin(int appId) {
                    return Observable.just(true);
                }
            };
        }
        // The correction must come before setPage so the singleton never receives zero or a
        // negative size; for example, withPage(-5) stores and pushes 10.
        if (this.page <= 0) this.page = 10;
        // Side effect: building any IMConfig changes the page size of the shared
        // ConversationManagerKit instance.
        ConversationManagerKit.getInstance().setPage(page);
        this.iEncrypt = builder.iEncrypt;
        this.errorHandler = builder.errorHandler;
        this.imageEngine = builder.imageEngine;
        this.orderOverHint = builder.orderOverHint;
        // TextUtils.isEmpty covers both null and the empty string; a later setOrderOverHint call
        // bypasses this fallback.
        if (TextUtils.isEmpty(this.orderOverHint)) this.orderOverHint = "订单已结束，无法继续发消息";
        this.appParaProvider = builder.appParaProvider;
        this.enableLog = builder.isEnableLog;
        this.headersProvider = builder.headerProvider;
        this.atMessageStyle = builder.atMessageStyle;
        this.imGroupRequest = builder.imGroupRequest;
        this.mImBugReporter = builder.mImBugReporter;
        this.mThreadPoolProvider = builder.mPoolProvider;
        // The constructor keeps the same list reference rather than a copy, so later changes to
        // the caller's list show through getCommonWords.
        this.commonWords = builder.commonWords;
        this.autoShowCommentLanguage = builder.autoShowCommentLanguage;
        this.enablePhoneCheck = builder.enablePhoneCheck;
        this.c2CChatPageLoad = builder.c2ChatPageLoad;
        this.isEnableCrypto = builder.isEnableCrypto;
        this.aesKey = builder.aes_key;
        this.aesIV = builder.aes_iv;
    }

    public Errorhandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(Errorhandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setOrderOverHint(String orderOverHint) {
        this.orderOverHint = orderOverHint;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check inside the lock stops two threads from both creating a proxy. The proxy wraps
     * headersProvider as it was at build time, which is null if withHeaderProvider was never
     * called.
     */
    public HeadersProvider.HeadersProviderProxy getHeadersProviderProxy() {
        if (headersProviderProxy == null) {
            synchronized (this){
                if (headersProviderProxy == null)
                    headersProviderProxy = new HeadersProvider.HeadersProviderProxy(headersProvider);
            }
        }
        return headersProviderProxy;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Takes this object's lock on every call and creates the proxy only when none exists; the
     * inner synchronized block re-enters the same monitor. checkSelf requires appParaProvider to
     * be set, but this method does not check it.
     */
    public AppParaProvider getAppParaProviderProxy() {
        synchronized (this) {
            if (appParaProviderProxy == null)
                synchronized (this) {
                    appParaProviderProxy = new AppParaProvider.AppParaProviderProxy(appParaProvider);
                }
        }
        return appParaProviderProxy;
    }

    public IOrderAddressClickListener getOrderAddressClickListener() {
        return iOrderAddressClickListener;
    }

    public ImGroupRequest getImGroupRequest() {
        return imGroupRequest;
    }

    public String getOrderOverHint() {
        return orderOverHint;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public ImLocationBusinessCall getImLocationBusinessCall() {
        return imLocationBusinessCall;
    }

    public void setImLocationBusinessCall(ImLocationBusinessCall imLocationBusinessCall) {
        this.imLocationBusinessCall = imLocationBusinessCall;
    }

    public ImOnForceOffLineHander getImOnForceOffLineHander() {
        return imOnForceOffLineHander;
    }

    public void setImOnForceOffLineHander(ImOnForceOffLineHander imOnForceOffLineHander) {
        this.imOnForceOffLineHander = imOnForceOffLineHander;
    }

    public int getEveType() {
        return eveType;
    }

    public String getImIp() {
        return imIp;
    }

    /**
     * A new value is not re-validated against checkSelf, and it changes what getDEncryptEnv and
     * isTest return from then on.
     */
    public void setEveType(int eveType) {
        this.eveType = eveType;
    }

    public IEncrypt getIEncrypt() {
        return iEncrypt;
    }
    public ImageEngine getImageEngine(){
        return imageEngine;
    }

    public void setIEncrypt(IEncrypt iEncrypt) {
        this.iEncrypt = iEncrypt;
    }

    // eveType: 2 is stg, 1 is pre, anything else gets no suffix
    public String getDEncryptEnv() {
        if (eveType == 2) return "-stg";
        if (eveType == 1) return "-pre";
        return "";
    }

    /**
     * Example: eveType 1 or 2 gives true and 3 gives false; 0, or any other value that checkSelf
     * would reject, also gives true.
     */
    public boolean isTest() {
        return eveType != 3;
    }

    public int getMyHead() {
        return myHead;
    }

    public void setMyHead(int myHead) {
        this.myHead = myHead;
    }

    public int getToChatHead() {
        return toChatHead;
    }

    public void setToChatHead(int toChatHead) {
        this.toChatHead = toChatHead;
    }

    public int getPage() {
        return page;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public Map<Integer, String> getAtMessageStyle() {
        return atMessageStyle;
    }

    /**
     * The checks run in this order and the first failure throws, so each call reports at most one
     * problem. An appId of 0 counts as unset, eveType must be within 1 to 3, and imIp fails when
     * null or empty. Values such as okHttpClient, errorHandler and headersProvider are not
     * checked.
     */
    public void checkSelf() throws Exception {
        if (appId == 0)
            throw ImException.getImNPE("IMConfig checkSelf appId is null");
        if (3 < eveType || eveType < 1)
            throw ImException.getImIllegalException("IMConfig checkSelf eveType is " + eveType + "need IMConstants.ENV_PRD,IMConstants.ENV_PRE or IMConstants.ENV_STG");
        if (imLocationBusinessCall == null)
            throw ImException.getImNPE("IMConfig checkSelf imLocationBusinessCall is null");
        if (application == null)
            throw ImException.getImNPE("IMConfig checkSelf application is null");
        if (TextUtils.isEmpty(imIp))
            throw ImException.getImNPE("IMConfig checkSelf imIp is null");
        if (iPermissionCallback == null)
            throw ImException.getImNPE("IMConfig checkSelf iPermissionCallback is null");
        if (imageEngine == null)
            throw ImException.getImNPE("IMConfig checkSelf imageEngine is null");
        if (appParaProvider == null)
            throw ImException.getImNPE("IMConfig checkSelf appParaProvider is null");
    }

    public ImBugReporter.Reporter getImBugReporter() {
        return mImBugReporter;
    }

    public IMThreadPoolProvider getThreadPoolProvider() {
        return mThreadPoolProvider;
    }

    public List<CommonWord> getCommonWords() {
        return commonWords;
    }

    public boolean isAutoShowCommentLanguage() {
        return autoShowCommentLanguage;
    }

    public void setEnablePhoneCheck(boolean flag) {
        this.enablePhoneCheck = flag;
    }

    public boolean enablePhoneCheck() {
        return enablePhoneCheck;
    }

    public void setC2CChatPageLoad(IC2CChatPageLoad c2CChatPageLoad) {
        this.c2CChatPageLoad = c2CChatPageLoad;
    }

    public IC2CChatPageLoad getC2CChatPageLoad() {
        return c2CChatPageLoad;
    }

    public boolean isEnableCrypto() {
        return isEnableCrypto;
    }

    /**
     * The only runtime switch for crypto; it leaves aesKey and aesIV unchanged.
     */
    public void updateEnableFlag(boolean isOpen) {
        this.isEnableCrypto = isOpen;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAesIV() {
        return aesIV;
    }
}
