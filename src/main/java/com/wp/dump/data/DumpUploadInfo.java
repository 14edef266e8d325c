/*
 * Carries one heap dump through upload: it is built from an hprof file and a Dump record, supplies
 * the file and content maps the Uploadable upload asks for, and takes results back through
 * onOssDone. The hprof file is zipped and deleted inside assembleOssFileMap, which then sets
 * hprofFile to null, so assembleOssContentMap returns a map only if called before it. isValid
 * becomes true once a callback has stored a non-empty dump URL.
 */
package com.wp.dump.data;

import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;
import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.beans.Uploadable;
import com.wp.apmCommon.utils.IdUtil;
import com.wp.apmCommon.utils.TimeUtil;
import com.wp.dump.utils.DumpFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DumpUploadInfo extends Uploadable {

    public static final String TAG = "HadesApm.DumpUploadInfo";
    private long metricTime;
    private String metricId;
    private Dump dump;
    /**
     * transient keeps both file references out of the object's serialized form.
     */
    private transient File zipFile;
    public transient File hprofFile;
    public String extra;

    /**
     * Metric time and id are fixed when the object is built, not when it is uploaded.
     */
    public DumpUploadInfo(File file, Dump dump) {
        this.hprofFile = file;
        this.metricTime = TimeUtil.now();
        this.metricId = IdUtil.generateId();
        this.dump = dump;
    }

    @Override
    public Map<String, File> assembleOssFileMap() {
        // Returns null, so no file is offered, when the hprof file is missing or is not a regular
        // file.
        if (hprofFile == null || !hprofFile.isFile() || !hprofFile.exists()) {
            return null;
        }
        String path = Foundation.getWPFZip().zipFile(hprofFile.getPath(), 4096);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        zipFile = new File(path);
        if (zipFile == null || !zipFile.exists()) {
            return null;
        }
        // The hprof is deleted only after the zip is confirmed to exist; clearing hprofFile makes
        // later calls to either assemble method return null.
        Foundation.getWPFFile().deleteFile(hprofFile);
        hprofFile = null;
        Map<String, File> map = new HashMap<>();
        // This key matches the metricType that onOssDone checks before storing dumpUrl.
        map.put("hprofFile", zipFile);
        return map;
    }

    @Override
    public Map<String, String> assembleOssContentMap() {
        if (hprofFile == null || !hprofFile.isFile() || !hprofFile.exists()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageUrl", ApmCommonManager.getInstance().getCurrentPageUrl());
        return map;
    }

    @Override
    public void onOssDone(String metricType, String ossURL) {
        Foundation.getLog().w(TAG, "onOssDone() key:" + metricType + ", ossURL:" + ossURL);
        if (TextUtils.isEmpty(metricType)) {
            return;
        }
        // An empty URL for the hprof upload leaves dumpUrl unset, so isValid stays false and the
        // zip is kept.
        if ("hprofFile".equals(metricType) && TextUtils.isEmpty(ossURL)) {
            return;
        }
        if ("hprofFile".equals(metricType) && dump != null) {
            dump.dumpUrl = ossURL;
            if (zipFile != null) {
                Foundation.getWPFFile().deleteFile(zipFile);
                // After a successful hprof upload the zip is deleted and older dump files are
                // cleared, once only, since zipFile is then null.
                DumpFileUtil.clearHistoryFiles();
                zipFile = null;
            }
            return;
        }
        if ("pageUrl".equals(metricType) && dump != null) {
            // The URL reported for the pageUrl entry replaces dump.pageUrl.
            dump.pageUrl = ossURL;
        }
    }

    @Override
    public boolean isValid() {
        return dump != null && !TextUtils.isEmpty(dump.dumpUrl);
    }

    /**
     * Report body for one dump; runStatus starts at 1 and aClientFailed at 0 unless set.
     */
    public static class Dump {

        public int dumpType;
        public String reason;
        public List<Mem> leakObjects;
        public List<Mem> bigObjects;
        public long appMemUsed;
        public long appMemMax;
        public int runStatus = 1;
        public long duration;
        public int aClientFailed = 0;
        public String dumpUrl;
        public String pageUrl;

        public static class Mem {
            public String name;
            public int size;
            /**
             * Starts at 1, so an entry counts one instance unless raised.
             */
            public int count = 1;
            public int shallowSize;
            public String stack;

            public String printString() {
                return "{" +
                        "name='" + name + '\'' +
                        ", size=" + size +
                        ", shallowSize=" + shallowSize +
                        ", stack='" + stack + '\'' +
                        ", count=" + count +
                        '}';
            }
        }

        /**
         * The two lists are printed with List.toString, which uses each Mem's toString rather than
         * its printString.
         */
        public String printString() {
            return "{" +
                    "dumpType=" + dumpType +
                    ", reason='" + reason + '\'' +
                    ", leakObjects=" + leakObjects +
                    ", bigObjects=" + bigObjects +
                    ", appMemUsed=" + appMemUsed +
                    ", appMemMax=" + appMemMax +
                    ", runStatus=" + runStatus +
                    ", duration=" + duration +
                    ", aClientFailed=" + aClientFailed +
                    ", dumpUrl='" + dumpUrl + '\'' +
                    ", pageUrl='" + pageUrl + '\'' +
                    '}';
        }
    }

}
