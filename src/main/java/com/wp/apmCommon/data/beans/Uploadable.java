package com.wp.apmCommon.data.beans;

import com.wp.apmCommon.upload.Priority;

import java.io.File;
import java.util.Map;

/**
 * One monitor record. Texts and files it names go to oss first; each returned url comes back
 * through onOssDone before isValid decides whether the record is sent.
 */
public abstract class Uploadable {
    public transient Priority priority = Priority.Normal;

    public abstract boolean isValid();

    public abstract Map<String, String> assembleOssContentMap();

    public abstract Map<String, File> assembleOssFileMap();

    public void onOssDone(String key, String ossUrl) {
    }
}
