package com.wp.apmCommon.utils;

import android.os.Bundle;

import com.ellenia.wp.foundation.Foundation;

public class ApmPluginUtil {
    /**
     * Id of the method-symbol table the build plugin wrote, from the manifest meta-data; "" without it.
     */
    public static String getSlownessSymbolUuid() {
        try {
            Bundle metaData = Foundation.getWPFApplication().getMetaData();
            String uuid = metaData == null ? null : metaData.getString("hades_apm_symbol_uuid");
            return uuid == null ? "" : uuid;
        } catch (Throwable e) {
            return "";
        }
    }
}
