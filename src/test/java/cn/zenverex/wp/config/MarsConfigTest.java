package cn.zenverex.wp.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.zenverex.wp.config.core.MarsConfigAidlService;
import android.util.Base64;

import com.ellenia.wp.foundation.Foundation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MarsConfigTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String payload(String json) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void fetchedConfigIsServedLocallyAndOverAidlWithChangeNotice() throws Exception {
        server.enqueue(new MockResponse().setHeader("Sdk-Loop-Time", "120").setBody(payload(
                "{\"uuid\":\"u-1\",\"env\":\"prd\",\"mars\":{\"appCode\":\"app1\","
                        + "\"configs\":{\"app1:switch\":\"on\",\"app1:limit\":\"7\"}}}")));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Foundation.init(app, true);
        AtomicReference<HashSet<String>> changed = new AtomicReference<>();

        new MarsConfig.Builder()
                .setAppContext(app)
                .setAppId("app1")
                .setAppVersion("2.4.18")
                .setChannel("prd")
                .setBaseUrl(server.url("/").toString())
                .setNotifyListener(changed::set)
                .init();

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().startsWith("/getLastestConfig?appId=app1&appVersion=2.4.18&env=prd"));
        for (int i = 0; i < 100 && changed.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("switch", "limit")), changed.get());
        assertEquals("on", MarsConfig.getValue("switch", String.class, "off"));
        assertEquals(Integer.valueOf(7), MarsConfig.getValue("limit", Integer.class, 0));
        assertEquals("dflt", MarsConfig.getValue("missing", String.class, "dflt"));
        // other processes read the same values through the AIDL service
        IMarsConfigInterface remote = IMarsConfigInterface.Stub.asInterface(
                new MarsConfigAidlService().onBind(new Intent(app, MarsConfigAidlService.class)));
        assertEquals("7", remote.getValueByModule("app1", "limit"));
    }
}
