package com.wp.apmCommon.utils;

import com.wp.apmCommon.ApmCommonManager;

import java.io.File;

public class ApmPathUtils {
    /**
     * The SDK's own folder under the app's files, with a trailing separator.
     */
    public static String getApmDir() {
        File dir = new File(ApmCommonManager.getInstance().getContext().getFilesDir(), "hades_apm");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
