package com.ellenia.wp.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.library.builtin.DigestVerifyHandler;
import com.ellenia.wp.library.db.DownloadDBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsFileOverHttpAndChecksMd5() throws Exception {
        String content = "patch-bytes-0123456789";
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/zip").setBody(content));
        }
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        Foundation.init(app, true);
        String url = server.url("/files/p.zip").toString();
        String md5 = ByteString.encodeUtf8(content).md5().hex();
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();

        DownloadRequest request = new DownloadRequest.Builder()
                .setUrls(Collections.singletonList(new DownloadRequest.DownloadItem(url, md5, new DigestVerifyHandler("MD5"))))
                .setClient(new OkHttpClient())
                .setUseInternal(true)
                .setMain(false)
                .setListener(new DownloadCallback() {
                    @Override
                    public void onProgressChanged(String u, long byteCount, long contentLength, int speed) {
                    }

                    @Override
                    public void onCancelled(String u) {
                    }

                    @Override
                    public void onFailure(String u, Throwable throwable) {
                        failed.set(throwable);
                    }

                    @Override
                    public void onSuccess(String u, File file) {
                        done.set(file);
                    }
                })
                .build();
        DownloadManager.getInstance().download(app, request);

        for (int i = 0; i < 250 && done.get() == null && failed.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, failed.get());
        assertNotNull(done.get());
        assertEquals(content, new String(Files.readAllBytes(done.get().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void damagedStoredFileIsDownloadedAgain() throws Exception {
        String content = "patch-bytes-0123456789";
        for (int i = 0; i < 8; i++) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/zip").setBody(content));
        }
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        Foundation.init(app, true);
        String url = server.url("/files/damaged.zip").toString();
        String md5 = ByteString.encodeUtf8(content).md5().hex();

        File first = download(app, url, md5);
        // same length, other bytes: the stored copy no longer matches its md5
        Files.write(first.toPath(), "patch-bytes-9876543210".getBytes(StandardCharsets.UTF_8));

        File second = download(app, url, md5);
        assertEquals(content, new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void databaseOfVersionThreeOpensAfterUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadDBHelper old = new DownloadDBHelper(app, "upgrade_test.db", null, 3);
        SQLiteDatabase db = old.getWritableDatabase();
        db.execSQL("INSERT INTO hd_download_buffer(download_url,origin_url)VALUES(?,?)", new Object[]{"u", "o"});
        old.closeAll(db);

        DownloadDBHelper current = new DownloadDBHelper(app, "upgrade_test.db", null, 4);
        db = current.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT origin_url FROM hd_download_buffer WHERE download_url=?", new String[]{"u"});
        assertTrue(c.moveToFirst());
        assertEquals("o", c.getString(0));
        current.closeAll(c, db);
    }

    private File download(Application app, String url, String md5) throws Exception {
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        DownloadRequest request = new DownloadRequest.Builder()
                .setUrls(Collections.singletonList(new DownloadRequest.DownloadItem(url, md5, new DigestVerifyHandler("MD5"))))
                .setClient(new OkHttpClient())
                .setUseInternal(true)
                .setMain(false)
                .setListener(new DownloadCallback() {
                    @Override
                    public void onProgressChanged(String u, long byteCount, long contentLength, int speed) {
                    }

                    @Override
                    public void onCancelled(String u) {
                    }

                    @Override
                    public void onFailure(String u, Throwable throwable) {
                        failed.set(throwable);
                    }

                    @Override
                    public void onSuccess(String u, File file) {
                        done.set(file);
                    }
                })
                .build();
        DownloadManager.getInstance().download(app, request);

        for (int i = 0; i < 250 && done.get() == null && failed.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, failed.get());
        assertNotNull(done.get());
        return done.get();
    }
}
