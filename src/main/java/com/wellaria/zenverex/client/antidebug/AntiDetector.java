/*
 * start loads the native library, registers a native result callback and parses the JSON config.
 * If the master switch is on, startNativeDetection reports the Java root and sandbox results and
 * starts the native xposed and frida checks. collectResults and report are shared with the native
 * callback, which merges Java and native results. The config field is set only after the master
 * switch check, and both helpers read it.
 */
package com.wellaria.zenverex.client.antidebug;

import android.content.Context;
import android.os.Build;

import com.wellaria.zenverex.client.antidebug.log.AntiLog;
import com.wellaria.zenverex.client.antidebug.report.AntiReporter;
import com.wellaria.zenverex.client.antidebug.utils.AntiClazzUtils;
import com.wellaria.zenverex.client.antidebug.utils.AntiConstant;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 反调试检测入口
 */
public class AntiDetector {

    private static final String TAG = "AntiDetector";

    protected IOnDebugCallback callback;

    private Context context;
    private boolean debug;
    /**
     * The flag is static, so only the first start call in the process proceeds, whichever instance
     * makes it.
     */
    private static boolean started = false;
    private String configJson;
    private AntiConfig config;

    public AntiDetector(Context context, IOnDebugCallback callback, String configJson, boolean debug) {
        this.context = context;
        this.callback = callback;
        this.configJson = configJson;
        this.debug = debug;
    }


    public void start() {
        if (started) {
            AntiLog.logError(TAG, "already started");
            return;
        }

        // Set before the library load and config checks, so a failed load or a null config still
        // blocks later attempts.
        started = true;


        try {
            System.loadLibrary("hll_anti_debug");
        } catch (Throwable e) {
            e.printStackTrace();
            AntiLog.logError(TAG, "load so error");
            return;
        }



        if (configJson == null) {
            AntiLog.logDebug(TAG, "init fail config = null");
            return;
        }

        AntiLog.logDebug(TAG, "init config :" + configJson);

        // The callback is registered before parsing, so it is installed even when is_open turns
        // out to be off. A debug report fires the app callback and skips reporting. Otherwise the
        // non-null native results are appended to the Java ones before report runs.
        if (callback != null) {
            AntiNative.setAntiDebugCallback(new IAntiDebugCallback() {
                @Override
                public void onDebug(boolean isDebug, DetectResult[] nativeResult) {
                    AntiLog.logError(TAG, "call back isdebugc = " + isDebug);
                    if (isDebug) {
                        if (callback != null) {
                            callback.onDebug();
                        }
                        return;
                    }

                    List<DetectResult> results = collectResults();
                    for (DetectResult result : nativeResult) {
                        if (result != null) {
                            results.add(result);
                        }
                    }

                    report(results);
                }
            });
        }

        AntiNative.setDebug(debug);

        AntiConfig antiConfig = AntiConfig.parseConfig(configJson);
        if (!antiConfig.getIsOpen()) {
            AntiLog.logDebug(TAG, "init is open = 0");
            return;
        }

        config = antiConfig;


        startNativeDetection();
    }

    private void startNativeDetection() {
        List<DetectResult> detectResults = collectResults();

        report(detectResults);

        // A separate root check runs even when root detection is disabled; it is used only to
        // decide the crash flags.
        DetectResult rootResult = AntiRootUtils.checkRoot();


        if (config.getFrida().getIsOpen() || config.getXposed().getIsOpen()) {

            if (config.getXposed().getIsOpen()) {
                // Both native starts take their crash flag from the frida entry's is_crash, and
                // that flag is true only when root was also detected.
                AntiNative.startXp(config.getFrida().getIsCrash() && rootResult.isResult());
            }

            if (config.getFrida().getIsOpen()) {
                // Class info is sent only on API 29 and below. Names that fail to load are logged
                // and skipped.
                if (Build.VERSION.SDK_INT <= 29) {
                    for (String value : config.getInline_hook_class()) {
                        try {
                            sendClassInfo(Class.forName(value));
                        } catch (Exception e) {
                            AntiLog.logDebug(TAG, e.toString());
                        }
                    }
                }
                AntiNative.startFri(config.getFrida().getIsCrash() && rootResult.isResult());

            }
        }
    }

    /**
     * Runs the root check and then the sandbox check, each only if enabled; with both off, the
     * list is empty.
     */
    protected List<DetectResult> collectResults() {
        List<DetectResult> results = new ArrayList<>();
        if (config.getRoot().getIsOpen()) {
            DetectResult rootRes = AntiRootUtils.checkRoot();
            results.add(rootRes);
        }

        if (config.getSandbox().getIsOpen()) {
            DetectResult sandboxRes = AntiSandboxUtils.checkSandbox(context);
            results.add(sandboxRes);
        }
        return results;
    }

    /**
     * Nothing is sent unless at least one result is positive. Then every result goes in, its name
     * mapped to 1 or 0 and its name plus INFO_SUFFIX mapped to its info. A later result with the
     * same name overwrites an earlier one.
     */
    protected void report(List<DetectResult> results) {
        boolean hasResult = false;
        for (DetectResult result : results) {
            if (result.isResult()) {
                hasResult = true;
                break;
            }
        }

        if (hasResult) {
            HashMap<String, Object> report = new HashMap<>(results.size());
            for (DetectResult result : results) {
                report.put(result.getName(), result.isResult() ? 1 : 0);
                report.put(result.getName() + AntiConstant.INFO_SUFFIX, result.getInfo());
            }
            AntiReporter.report(AntiConstant.REPORT_EVENT, report);
        }
    }


    /**
     * Sends the native layer two parallel arrays of public method names and descriptors, inherited
     * ones included. Names that AntiClazzUtils treats as Object methods are skipped.
     */
    private void sendClassInfo(Class<?> clazz) {
        Method[] methods = clazz.getMethods();
        // Collect non-object methods
        List<String> methodNames = new LinkedList<>();
        List<String> methodDes = new LinkedList<>();
        for (Method m : methods) {
            if (AntiClazzUtils.isObjectMethodName(m.getName())) {
                continue;
            }
            methodDes.add(AntiClazzUtils.methodDescriptor(m));
            methodNames.add(m.getName());
        }
        // Dots become slashes, so a.b.C is sent as a/b/C.
        AntiNative.setAntiClassInfo(clazz.getName().replaceAll("\\.", "/"), methodNames.toArray(new String[methodNames.size()]), methodDes.toArray(new String[methodDes.size()]));
    }

}
