package welnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ellenia.wp.foundation.Foundation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import welnolor.callback.ICrashCallback;
import welnolor.upload.beans.CrashBean;

@RunWith(RobolectricTestRunner.class)
public class JavaCrashCaptureTest {
    @Test
    public void javaCrashIsWrittenToTombstoneAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Foundation.init(app, true);
        AtomicReference<CrashBean> reported = new AtomicReference<>();
        File logDir = new File(app.getFilesDir(), "tombstones");
        // on a device the runtime always installs a default handler before app code runs
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });

        int rc = HadesCrash.init(app, new HadesCrash.InitParameters()
                .setUploadUrl("http://127.0.0.1:1/")
                .setLogDir(logDir.getAbsolutePath())
                .disableNativeCrashHandler()
                .disableAnrCrashHandler()
                .setJavaCallback(new ICrashCallback() {
                    @Override
                    public void onCrash(int type, CrashBean bean) {
                        reported.set(bean);
                    }

                    @Override
                    public String appendUserData(int type) {
                        return "{\"orderId\":\"o-1\"}";
                    }
                }));
        assertEquals(0, rc);

        JavaCrashHandler.getInstance().handleCrash(Thread.currentThread(),
                new IllegalStateException("boom at checkout"), 1, true);

        File[] logs = CrashFiles.listCrashFiles();
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("java stacktrace:"));
        assertTrue(text.contains("boom at checkout"));
        assertTrue(text.contains("extra:\n{\"orderId\":\"o-1\"}"));
        assertNotNull(reported.get());
        assertEquals(1, reported.get().crashType);
        assertTrue(reported.get().crashReason.contains("IllegalStateException"));
        Thread.setDefaultUncaughtExceptionHandler(platform);
    }

    @Test
    public void nativeCrashWithoutSignalIsReportedWithItsFirstBacktraceLine() {
        initReportsOnly();
        Map<String, String> log = new HashMap<>();
        log.put("Crash type", "2");
        log.put("backtrace", "#00 pc 0000f00d  /data/app/lib/arm64/libpay.so (crash+4)\n#01 pc 0000beef  /data/app/lib/arm64/libpay.so");

        CrashBean bean = welnolor.upload.UploadDataUtil.INSTANCE.convertMapToJsonBean("tombstone_1_2.native.welnoLor", log);

        assertNotNull(bean);
        assertEquals("#00 pc 0000f00d  /data/app/lib/arm64/libpay.so (crash+4)", bean.crashReason);
    }

    @Test
    public void anrWhoseMainThreadHasNoJavaFrameIsStillReported() {
        initReportsOnly();
        Map<String, String> log = new HashMap<>();
        log.put("Crash type", "20");
        // the main thread waits in native code: its block has no "at " frame
        log.put("other threads", "\"main\" prio=5 tid=1 Native\n"
                + "  | state=S schedstat=( 1 2 3 ) utm=1 stm=2 core=0 HZ=100\n"
                + "  native: #00 pc 0004e8c8  /apex/com.android.runtime/lib64/bionic/libc.so (syscall+24)\n\n");

        CrashBean bean = welnolor.upload.UploadDataUtil.INSTANCE.convertMapToJsonBean("tombstone_1_2.anr.welnoLor", log);

        assertNotNull(bean);
        assertEquals(20, bean.crashType);
        assertTrue(bean.crashReason, bean.crashReason.startsWith("ANR_EXCEPTION"));
    }

    /** Report building needs only Foundation and the SDK's logger; no crash handler is installed. */
    private static void initReportsOnly() {
        Foundation.init(RuntimeEnvironment.getApplication(), true);
        if (HadesCrash.logger == null) {
            HadesCrash.logger = new DefaultLogger();
        }
    }
}
