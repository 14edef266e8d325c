package com.wellaria.zenverex.offline.webview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellaria.zenverex.offline.webview.OfflineParams;
import com.wellaria.zenverex.offline.webview.OfflineWebViewManager;
import com.wellaria.zenverex.offline.webview.utils.PackageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineWebViewProxyTest {

    /** Keeps background checks from running (they would reach the network). */
    private static class NoRunExecutor extends AbstractExecutorService {
        public void shutdown() {}
        public List<Runnable> shutdownNow() { return null; }
        public boolean isShutdown() { return false; }
        public boolean isTerminated() { return false; }
        public boolean awaitTermination(long t, TimeUnit u) { return true; }
        public void execute(Runnable command) {}
    }

    @Test
    public void installedPackageServesThePageFromDisk_othersLoadOnline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OfflineWebViewManager manager = OfflineWebViewManager.getInstance();
        if (!manager.isInitialized()) {
            NoRunExecutor executor = new NoRunExecutor();
            manager.init(context, new OfflineParams().setBaseUrl("https://offweb.example").setEnv("test")
                    .setAppKey("1").setExecutorProvider(() -> executor));
        }
        File dir = new File(PackageUtil.getPackagePath("order"), "app");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        Files.write(new File(dir, "index.html").toPath(), "<html/>".getBytes());
        Files.write(new File(PackageUtil.getPackagePath("order"), PackageUtil.VERSION_FILE).toPath(), "3".getBytes());

        OfflineWebViewProxy proxy = new OfflineWebViewProxy(new IOfflineWebView() {});
        String url = proxy.rewriteUrl("https://h5.example/app/?offweb=order#/detail");
        assertEquals("file://" + new File(dir, "index.html").getAbsolutePath() + "?offweb=order#/detail", url);
        assertEquals("order", proxy.getBisName());

        assertEquals("https://h5.example/app/?offweb=coupon", proxy.rewriteUrl("https://h5.example/app/?offweb=coupon"));
        assertEquals("https://h5.example/plain", proxy.rewriteUrl("https://h5.example/plain"));
        proxy.release();
    }
}
