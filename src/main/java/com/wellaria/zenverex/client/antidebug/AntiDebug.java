/*
 * Process-wide entry point configured by chained setters, each of which returns the shared
 * instance. The logger and reporter go straight to AntiLog and AntiReporter. The debug flag, JSON
 * config and executor are stored until start, which builds an AntiDetector on the executor's
 * thread and runs it.
 */
package com.wellaria.zenverex.client.antidebug;

import android.content.Context;

import com.wellaria.zenverex.client.antidebug.log.AntiLog;
import com.wellaria.zenverex.client.antidebug.log.IAntiLog;
import com.wellaria.zenverex.client.antidebug.report.AntiReporter;
import com.wellaria.zenverex.client.antidebug.report.IAntiReport;

import java.util.concurrent.Executor;

/**
 * 反调试入口类
 */
public class AntiDebug {

    private static final String TAG = "AntiDebug";

    private Context context;
    private Executor executor;
    private AntiDetector detector;
    private String config;
    private boolean debug;

    private AntiDebug() {
    }

    public static AntiDebug getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The instance is created when getInstance first touches Holder.
     */
    private static class Holder {
        static AntiDebug INSTANCE = new AntiDebug();
    }

    /**
     * 自定义日志输出
     * {@link IAntiLog}
     */
    public AntiDebug setLog(IAntiLog antiLog) {
        AntiLog.setLogger(antiLog);
        return getInstance();
    }

    /**
     * 自定义上报
     * {@link IAntiReport}
     */
    public AntiDebug setReport(IAntiReport antiReport) {
        AntiReporter.setReporter(antiReport);
        return getInstance();
    }

    /**
     * 设置Debug开关
     */
    public AntiDebug setDebug(boolean debug) {
        this.debug = debug;
        return getInstance();
    }

    /**
     * 设置反调试配置（JSON）
     */
    public AntiDebug setConfig(String config) {
        this.config = config;
        return getInstance();
    }

    /**
     * 设置执行检测的线程池
     */
    public AntiDebug setExecutor(Executor executor) {
        this.executor = executor;
        return getInstance();
    }

    /**
     * 开始检测
     * @param context 建议传入applicationContext
     * @param callback 检测到调试时的回调
     */
    public void start(Context context, IOnDebugCallback callback) {
        // A null context keeps the previously stored one, which is null on the first call.
        if (context != null) {
            this.context = context.getApplicationContext();
        }

        // setExecutor must be called first, because the executor is used here without a null
        // check.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The detector is built once, with the callback, config and debug flag current at
                // that moment. Later setter calls do not reach it, and repeated starts hit
                // AntiDetector's started guard.
                if (detector == null) {
                    detector = new AntiDetector(AntiDebug.this.context, callback, config, debug);
                }
                detector.start();
            }
        });
    }

}
