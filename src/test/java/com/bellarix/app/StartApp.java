package com.bellarix.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarix.backend.BackendServer;
import com.therouter.TheRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Start command (README): starts the backend stand-in, lets Robolectric build the Application the
 * manifest names, opens the launcher screen (or the screen of -Dstart.route=sydavex://...), taps
 * the views whose text -Dstart.click names (comma separated, in order) and prints each window's
 * view tree with its texts. -Dstart.fix=lat,lng grants the location permission and gives the GPS
 * provider that fix (the phone's position). -Dstart.apm=on switches the stand-in's APM monitors on
 * before the start. The stand-in also answers over TLS on this machine's port 443, where the code
 * fixes https and 443 (host "update": upgrade check, file configs, patches), with a certificate made
 * for this run that this JVM trusts, and answers the time library's NTP hosts (-Dxl.ntp) with its SNTP
 * server. Not a test by name, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("xl.host", backend.url());
        // the NTP host names the time library syncs with point at the stand-in's SNTP server
        System.setProperty("xl.ntp", "127.0.0.1:" + backend.startSntp(0));
        listenTls();
        if ("on".equals(System.getProperty("start.apm"))) backend.setApmMonitors(true);
    }

    private static void listenTls() throws Exception {
        java.io.File store = java.io.File.createTempFile("stand-in", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "stand-in").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        char[] pass = "stand-in".toCharArray();
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(store)) {
            keys.load(in, pass);
        }
        // the JDK's own TLS for the server (Robolectric puts Conscrypt first for the app)
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        // the JDK's TLS tables are built once, without Conscrypt (it cannot describe every curve they list)
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        int position = java.util.Arrays.asList(java.security.Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) java.security.Security.removeProvider("Conscrypt");
        try {
            tls.createSSLEngine();
        } finally {
            if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, position);
        }
        try {
            backend.listenTls(443, tls);
        } catch (java.io.IOException e) {
            System.out.println("stand-in not on port 443 (" + e + "): the https calls fail");
            return;
        }
        // the JVM's default trust (OkHttp's too) is this run's certificate
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", backend " + backend.url());
        // the data folder's free space is this machine's (StatFs reads none under Robolectric), so
        // the crash SDK's space check lets caught exceptions be zipped
        java.io.File here = new java.io.File(".");
        int free = (int) Math.min(Integer.MAX_VALUE, here.getUsableSpace() / 4096);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(),
                (int) Math.min(Integer.MAX_VALUE, here.getTotalSpace() / 4096), free, free);
        String fix = System.getProperty("start.fix", "");
        if (!fix.isEmpty()) {
            Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(fix.split(",")[0].trim()));
            location.setLongitude(Double.parseDouble(fix.split(",")[1].trim()));
            location.setAccuracy(8f);
            location.setTime(System.currentTimeMillis());
            Shadows.shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        Intent intent;
        String route = System.getProperty("start.route", "");
        if (route.isEmpty()) {
            intent = new Intent(app, Class.forName("com.bellarix.user.view.LauncherActivity"));
        } else {
            TheRouter.init(app);
            TheRouter.build(route).navigation(app);
            intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent == null) throw new IllegalArgumentException("no screen for " + route);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        print(activity);
        for (String text : System.getProperty("start.click", "").split(",")) {
            if (text.isEmpty()) continue;
            View view = findText(roots(activity), text.trim());
            if (view == null) throw new IllegalArgumentException("no view shows " + text);
            System.out.println("click: " + text);
            view.performClick();
            settle();
            print(activity);
        }
        printTaskFailures();
    }

    /**
     * Lets the start tasks on the task executor and the backend calls finish (2 s, running what
     * they post to the main thread at once), then runs what the screen posts for the next 3 seconds
     * of its clock.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The start tasks (XLWorkFlow) that threw: the task runner logs them and goes on. */
    private static void printTaskFailures() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ferrari")) {
            if (item.type < android.util.Log.WARN) continue;
            System.out.println(item.msg + (item.throwable == null ? "" : ": " + item.throwable));
        }
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (View root : roots(activity)) print(root, "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static View findText(List<View> roots, String text) {
        for (View root : roots) {
            View found = findText(root, text);
            if (found != null) return found;
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
