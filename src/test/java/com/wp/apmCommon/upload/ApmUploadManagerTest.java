package com.wp.apmCommon.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.config.ApmCommonConfig;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCpu.data.CpuTraceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApmUploadManagerTest {

    @Test
    public void realTimeRecordIsSentAtOnceInABatchWithTheDeviceHeader() throws Exception {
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
        ApmCommonManager.getInstance().initContext(RuntimeEnvironment.getApplication());
        ApmUploadManager manager = new ApmUploadManager(new ApmCommonConfig(0, "", 200, 30_000, false), upload, null);

        manager.upload2(UploadStrategy.RealTime, ApmUploadManager.UploadDataType.CPU, new CpuTraceInfo(0.9f, 0.3f, 0.5f));

        JSONObject batch = new JSONObject(sent.poll(10, TimeUnit.SECONDS));
        assertEquals(Build.MODEL, batch.getJSONObject("device").getString("model"));
        JSONObject cpu = batch.getJSONArray("cpu").getJSONObject(0).getJSONObject("cpu");
        assertEquals(1, cpu.getInt("totalOverload"));
        assertEquals(1, cpu.getInt("processOverload"));
        assertEquals(0, batch.getJSONArray("thread").length());
    }

    @Test
    public void aRecordLargerThanThePayloadLimitIsStillSent() throws Exception {
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        IUpload upload = new IUpload() {
            @Override
            public void upload(String uploadData) {
                sent.add(uploadData);
            }

            @Override
            public int getMaxPayloadSize() {
                return 100;
            }
        };
        ApmCommonManager.getInstance().initContext(RuntimeEnvironment.getApplication());
        ApmUploadManager manager = new ApmUploadManager(new ApmCommonConfig(0, "", 200, 30_000, false), upload, null);

        manager.upload2(UploadStrategy.RealTime, ApmUploadManager.UploadDataType.CPU, new CpuTraceInfo(0.9f, 0.3f, 0.5f));

        String batch = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull("the record was dropped", batch);
        assertEquals(1, new JSONObject(batch).getJSONArray("cpu").length());
    }
}
