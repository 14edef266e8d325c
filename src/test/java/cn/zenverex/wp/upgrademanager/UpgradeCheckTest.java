package cn.zenverex.wp.upgrademanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ellenia.wp.foundation.Foundation;

import cn.zenverex.wp.upgrademanager.callback.SimpleUpgradeListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void checkReportsNewerVersionFromServer() throws Exception {
        server.start();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":{"
                + "\"version\":\"2.5.0\",\"appBuildNo\":\"20500\",\"upgradeType\":\"force\","
                + "\"downloadUrl\":\"" + server.url("/apk/new.apk") + "\",\"md5\":\"abc\","
                + "\"releaseNotes\":[\"faster\",\"fixes\"]}}"));
        Application app = RuntimeEnvironment.getApplication();
        Foundation.init(app, true);
        Mount.init(app);
        AtomicReference<AppVersionInfo> found = new AtomicReference<>();
        AtomicReference<UpgradeError> error = new AtomicReference<>();

        Mount.buildUpgrade()
                .env(new UpgradeEnv("http", server.getHostName(), server.getPort()))
                .latest()
                .upgrade(new SimpleUpgradeListener() {
                    @Override
                    public void onNewVersion(AppVersionInfo info) {
                        found.set(info);
                    }

                    @Override
                    public void onFailure(UpgradeError e) {
                        error.set(e);
                    }
                });

        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/upgrade", request.getRequestUrl().encodedPath());
        for (int i = 0; i < 150 && found.get() == null && error.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, error.get());
        assertEquals("2.5.0", found.get().getVersion());
        assertTrue(found.get().isForceUpgrade());
        assertEquals(2, found.get().getReleaseNotes().size());
    }
}
