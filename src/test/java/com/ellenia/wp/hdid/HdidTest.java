package com.ellenia.wp.hdid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ellenia.wp.foundation.Foundation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HdidTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void deviceIdComesFromServerForCollectedIds() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":{\"hudid\":\"HD-7\"}}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Foundation.init(app, true);

        new Hdid.Builder()
                .setAppId("xl_user")
                .setHost("http://127.0.0.1:" + server.getPort())
                .init(app);

        RecordedRequest query = null;
        for (int i = 0; i < 100 && query == null; i++) {
            ShadowLooper.idleMainLooper();
            query = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(query.getBody().readUtf8().contains("\"overrideId\":\"xl_user\""));
        for (int i = 0; i < 100 && !"HD-7".equals(Hdid.getHdid()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("HD-7", Hdid.getHdid());
    }
}
