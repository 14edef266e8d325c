package com.wp.apmMemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.callback.IApmCommonCallback;
import com.wp.apmCommon.config.ApmCommonConfig;
import com.wp.apmCommon.upload.IUpload;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The memory monitor, once its start delay has passed, samples the heap and uploads the sample at once. */
@RunWith(RobolectricTestRunner.class)
public class ApmMemoryModuleTest {

    @Test
    public void anAutoTracedSampleIsUploaded() throws Exception {
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        IUpload upload = new IUpload() {
            @Override
            public void upload(String uploadData) {
                sent.add(uploadData);
            }

            @Override
            public int getMaxPayloadSize() {
                return 60 * 1024;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        ApmCommonManager.getInstance().initContext(app);
        ApmCommonManager.getInstance().initCommon(app, null, upload, null, null, null,
                new ApmCommonConfig(0, "", 1, 1000, false), new NoExtra());

        new ApmMemoryModule(1, true, 10_000, 60_000, 0.99f, 0);
        String batch = null;
        for (int i = 0; i < 200 && batch == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            batch = sent.poll(50, TimeUnit.MILLISECONDS);
        }

        assertNotNull("no memory sample uploaded", batch);
        JSONArray memory = new JSONObject(batch).getJSONArray("memory");
        assertEquals(1, memory.length());
        assertEquals(0, new JSONObject(batch).getJSONArray("cpu").length());
    }

    private static class NoExtra implements IApmCommonCallback {
        public String onCallbackCpuInfo(String s) { return ""; }
        public String onCallbackMemoryInfo(String s) { return ""; }
        public String onCallbackThreadInfo(String s) { return ""; }
        public String onCallbackEvilMethodInfo(String s) { return ""; }
        public String onCallbackTrafficInfo(String s) { return ""; }
        public String onCallbackMemDumpInfo(String s) { return ""; }
        public String onCallbackLaunchInfo(String s) { return ""; }
    }
}
