package com.wellaria.zenverex.track;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.track.visual.model.ViewNode;

import java.util.List;

import org.json.JSONObject;

/**
 * SDK 主要功能接口，包含初始化、单例对象获取、各方法调用等
 */
public class HllDataApi {
    /**
     * 网络类型，枚举类型
     */
    public final class NetworkType {
        /**
         * 所有网络类型，包括 2G、3G、4G、5G、WIFI
         */
        public static final int TYPE_ALL = 0xFF;

        /**
         * NULL
         */
        public static final int TYPE_NONE = 0;

        /**
         * 2G
         */
        public static final int TYPE_2G = 1;

        /**
         * 3G
         */
        public static final int TYPE_3G = 1 << 1;

        /**
         * 4G
         */
        public static final int TYPE_4G = 1 << 2;

        /**
         * WIFI
         */
        public static final int TYPE_WIFI = 1 << 3;

        /**
         * 5G
         */
        public static final int TYPE_5G = 1 << 4;
    }

    /**
     * 初始化 Sensors Analytics SDK
     *
     * @param context 当前应用的 Context
     * @param configOptions SDK 配置项
     */
    public static void startWithConfigOptions(Context context, HllConfigOptions configOptions) {
        // Static entry point that must run before the instance methods below. The options are
        // passed on unchanged.
        SensorsDataAPI.startWithConfigOptions(context,configOptions);
    }

    /**
     * 获取 SDK 配置项
     *
     * @return 配置项
     */
    public static SAConfigOptions getConfigOptions() {
        // Returns the SAConfigOptions type, not HllConfigOptions, so callers see the underlying
        // SDK's type.
        return SensorsDataAPI.getConfigOptions();
    }

    /**
     * 动态禁用 SDK
     */
    public static void disableSDK() {
        // Static and SDK-wide, so it affects every holder of the shared instance.
        SensorsDataAPI.disableSDK();
    }

    /**
     * 动态启用 SDK
     */
    public static void enableSDK() {
        SensorsDataAPI.enableSDK();
    }

    /**
     * Holder idiom: INSTANCE is built on the first sharedInstance call, and JVM class
     * initialization makes that creation thread-safe without locking. The object holds no state;
     * every instance method forwards to SensorsDataAPI.sharedInstance().
     */
    private static class Holder {
        private static final HllDataApi INSTANCE = new HllDataApi();
    }

    /**
     * Private so that Holder.INSTANCE stays the only instance of this class.
     */
    private HllDataApi() {

    }

    /**
     * 获取 SDK 单例对象
     *
     * @return 单例对象
     */
    public static HllDataApi sharedInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取 SDK 单例对象
     * context 参数被忽略
     *
     * @return 单例对象
     */
    public static HllDataApi sharedInstance(Context context) {
        // The context is never read, so this cannot start the SDK. Call startWithConfigOptions
        // first, or the forwarded calls act on an SDK that has not been set up.
        return Holder.INSTANCE;
    }

    /**
     * SDK 预置属性。
     *
     * @return SDK 预置属性
     */
    public JSONObject getPresetProperties() {
        // SensorsDataAPI.sharedInstance() is fetched on every call rather than cached here, so
        // each call uses whatever instance it returns at that moment.
        return SensorsDataAPI.sharedInstance().getPresetProperties();
    }

    public String getServerUrl() {
        return SensorsDataAPI.sharedInstance().getServerUrl();
    }

    /**
     * 开启或者关闭 log
     *
     * @param enable 是否打印日志
     */
    public void enableLog(boolean enable) {
        SensorsDataAPI.sharedInstance().enableLog(enable);
    }

    /**
     * 设置 Debug 模式
     *
     * @param mode debug 模式
     */
    public static void setDebugMode(SensorsDataAPI.DebugMode mode) {
        // Unlike the neighbouring setters this one is static, so it can be called without
        // sharedInstance(). It still goes through SensorsDataAPI.sharedInstance().
        SensorsDataAPI.sharedInstance().setDebugMode(mode);
    }

    /**
     * 获取 SDK 当前是否为 Debug 模式
     *
     * @return 是否为 Debug 模式
     */
    public boolean isDebugMode() {
        return SensorsDataAPI.sharedInstance().isDebugMode();
    }

    /**
     * 设置 flush 时的网络策略
     *
     * @param networkType 网络类型（NetworkType.TYPE_3G | NetworkType.TYPE_4G）
     */
    public void setFlushNetworkPolicy(int networkType) {
        // networkType is a bit mask built from NetworkType flags. For example TYPE_3G | TYPE_4G =
        // 2 | 4 = 6, TYPE_ALL = 0xFF sets every flag including TYPE_5G (16), and TYPE_NONE = 0
        // sets none.
        SensorsDataAPI.sharedInstance().setFlushNetworkPolicy(networkType);
    }

    /**
     * 开启自动采集功能
     *
     * @param eventTypeList 自动采集的事件类型
     */
    public void enableAutoTrack(List<SensorsDataAPI.AutoTrackEventType> eventTypeList) {
        SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
    }

    /**
     * 尝试调用外嵌的 X5 浏览器内核方法。
     *
     * @param webView                   待调用的 WebView
     * @param properties                打入的自定义属性
     * @param isSupportJellyBean        预留配置项
     * @param isSupportJavascriptBridge 是否支持与前端 H5 的交互
     */
    public void showUpX5WebView(Object webView, JSONObject properties, boolean isSupportJellyBean, boolean isSupportJavascriptBridge) {
        // All three showUpX5WebView overloads take the WebView as Object, so no compile-time type
        // check applies. The argument is handed on as is.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, properties, isSupportJellyBean, isSupportJavascriptBridge);

    }

    /**
     * 尝试调用外嵌的 X5 浏览器内核方法。
     *
     * @param webView                   待调用的 WebView
     * @param isSupportJavascriptBridge 是否支持与前端 H5 的交互
     */
    public void showUpX5WebView(Object webView, boolean isSupportJavascriptBridge) {
        // The omitted arguments are left to SensorsDataAPI's own overload, so no defaults are
        // chosen in this class.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, isSupportJavascriptBridge);

    }

    /**
     * 尝试调用外嵌的 X5 浏览器内核方法。
     *
     * @param webView 待调用的 WebView
     */
    public void showUpX5WebView(Object webView) {
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView);
    }

    /**
     * 为某个 View 单独设置 ViewID
     *
     * @param view   需要打通的 view
     * @param viewId 需要打通 view 的 Id
     */
    public void setViewID(View view, String viewId) {
        SensorsDataAPI.sharedInstance().setViewID(view, viewId);
    }

    /**
     * 为某个 Dialog 单独设置 ViewID
     *
     * @param dialog Dialog
     * @param viewID viewID
     */
    public void setViewID(Dialog dialog, String viewID) {
        SensorsDataAPI.sharedInstance().setViewID(dialog, viewID);
    }

    /**
     * 为某个 Object 单独设置 ViewID
     *
     * @param view   Object
     * @param viewId 需要打通 view 的 Id
     */
    public void setViewID(Object view, String viewId) {
        // Overloads are chosen from the argument's static type. A value declared as View or Dialog
        // goes to those overloads, and only other declared types reach this one.
        SensorsDataAPI.sharedInstance().setViewID(view, viewId);
    }

    /**
     * 设置用户的唯一标识
     *
     * @param newDistinctId identify
     */
    public void identify(String newDistinctId) {
        SensorsDataAPI.sharedInstance().identify(newDistinctId);
    }

    /**
     * 用户登录
     *
     * @param loginId String 登录 ID
     */
    public void login(String loginId) {
        SensorsDataAPI.sharedInstance().login(loginId);
    }

    /**
     * 用户登录
     *
     * @param loginId 用户登录 ID
     * @param properties 属性
     */
    public void login(String loginId, JSONObject properties) {
        SensorsDataAPI.sharedInstance().login(loginId, properties);
    }

    /**
     * 用户注销
     */
    public void logout() {
        SensorsDataAPI.sharedInstance().logout();
    }

    /**
     * 记录第一次安装。
     *
     * @param eventName   事件名称
     * @param properties  事件的属性
     * @param disableCallback 是否禁用本次触发的事件回调
     */
    public void trackInstallation(String eventName, JSONObject properties, boolean disableCallback) {
        SensorsDataAPI.sharedInstance().trackInstallation(eventName, properties, disableCallback);
    }

    /**
     * 记录第一次安装。
     *
     * @param eventName   事件名称
     * @param properties  事件的属性
     */
    public void trackInstallation(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().trackInstallation(eventName, properties);
    }

    /**
     * 记录第一次安装。
     *
     * @param eventName   事件名称
     */
    public void trackInstallation(String eventName) {
        SensorsDataAPI.sharedInstance().trackInstallation(eventName);
    }

    /**
     * 设置渠道追踪的属性
     *
     * @param channelProperties  渠道属性
     * @param disableCallback   是否禁用本次触发的事件回调
     */
    public void trackAppInstall(JSONObject channelProperties, boolean disableCallback) {
        SensorsDataAPI.sharedInstance().trackAppInstall(channelProperties, disableCallback);
    }

    /**
     * 设置渠道追踪的属性
     *
     * @param channelProperties  渠道属性
     */
    public void trackAppInstall(JSONObject channelProperties) {
        SensorsDataAPI.sharedInstance().trackAppInstall(channelProperties);
    }

    /**
     * 渠道追踪
     */
    public void trackAppInstall() {
        SensorsDataAPI.sharedInstance().trackAppInstall();
    }

    /**
     * 自定义事件
     *
     * @param eventName   事件名称
     * @param properties  事件属性
     */
    public void track(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * 自定义事件
     *
     * @param eventName   事件名称
     */
    public void track(String eventName) {
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    /**
     * 触发 View 的点击事件
     *
     * @param view View
     */
    public void trackViewAppClick(View view) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(view);
    }

    /**
     * 触发 View 的点击事件
     *
     * @param view View
     * @param properties 扩展属性
     */
    public void trackViewAppClick(View view, JSONObject properties) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(view, properties);
    }

    /**
     * 尝试向服务器上传数据
     */
    public void flush() {
        SensorsDataAPI.sharedInstance().flush();
    }

    /**
     * 注册动态公共属性
     *
     * @param superPropertiesGetter  属性获取接口
     */
    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties superPropertiesGetter) {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(superPropertiesGetter);
    }

    /**
     * 设置事件回调
     *
     * @param trackEventCallBack  事件回调接口
     */
    public void setTrackEventCallBack(SensorsDataTrackEventCallBack trackEventCallBack) {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(trackEventCallBack);
    }

    /**
     * 获取公共事件属性
     *
     * @return JSONObject 对象
     */
    public JSONObject getSuperProperties() {
        return SensorsDataAPI.sharedInstance().getSuperProperties();
    }

    /**
     * 注册公共事件属性
     *
     * @param superProperties  公共属性
     */
    public void registerSuperProperties(JSONObject superProperties) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }

    /**
     * 激活被禁止的数据采集
     */
    public void enableDataCollect() {
        SensorsDataAPI.sharedInstance().enableDataCollect();
    }

    /**
     * 尝试触发 Fragment 的$AppViewScreen 事件
     */
    public void trackFragmentAppViewScreen() {
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }


    /**
     * SDK 内部埋点。
     *
     * @param eventName  事件名称
     * @param properties 事件属性
     */
    public void trackInternal(String eventName, JSONObject properties) {
        // This is public even though it is documented as SDK-internal. It forwards to
        // trackInternal, not track.
        SensorsDataAPI.sharedInstance().trackInternal(eventName, properties);
    }

    /**
     * SDK 内部埋点。
     *
     * @param eventName  事件名称
     * @param properties 事件属性
     * @param viewNode ViewNode
     */
    public void trackInternal(String eventName, JSONObject properties, ViewNode viewNode) {
        // The ViewNode is passed on alongside the properties, unchanged.
        SensorsDataAPI.sharedInstance().trackInternal(eventName, properties, viewNode);
    }
}
