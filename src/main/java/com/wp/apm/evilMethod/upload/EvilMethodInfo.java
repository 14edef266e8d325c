package com.wp.apm.evilMethod.upload;

import com.wp.apmCommon.data.beans.Uploadable;
import com.wp.apmCommon.utils.IdUtil;
import com.wp.apmCommon.utils.TimeUtil;

import java.io.File;
import java.util.Map;

/**
 * One slow main-thread message with its method stack.
 */
public class EvilMethodInfo extends Uploadable {
    private final String metricId = IdUtil.generateId();
    private final long metricTime = TimeUtil.currentTime();
    private final Method method;
    private final String extra;

    public EvilMethodInfo(Method method, String extra) {
        this.method = method;
        this.extra = extra;
    }

    @Override
    public boolean isValid() {
        return method != null && method.stack != null && !method.stack.isEmpty();
    }

    @Override
    public Map<String, String> assembleOssContentMap() {
        return null;
    }

    @Override
    public Map<String, File> assembleOssFileMap() {
        return null;
    }

    public static class Method {
        final String stackKey;
        // 1 foreground, 2 background
        final int runStatus;
        final String processName;
        final String stack;
        final String scene;
        final String extraInfo;
        final int cost;

        public Method(String stackKey, int runStatus, String processName, String stack, String scene, String extraInfo, int cost) {
            this.stackKey = stackKey;
            this.runStatus = runStatus;
            this.processName = processName;
            this.stack = stack;
            this.scene = scene;
            this.extraInfo = extraInfo;
            this.cost = cost;
        }
    }
}
