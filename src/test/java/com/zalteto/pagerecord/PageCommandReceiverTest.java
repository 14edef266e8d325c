package com.zalteto.pagerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.zalteto.pagerecord.auto.AutoTestBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PageCommandReceiverTest {

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static Intent command(String packageName) {
        Intent page = new Intent().setClassName(packageName, "com.example.OrderActivity")
                .putExtra("orderId", b64("A123"));
        JSONObject data = new JSONObject();
        data.put("intent", page.toUri(Intent.URI_INTENT_SCHEME));
        return new Intent("com.zenverex.pagerecord.play")
                .putExtra("packageName", packageName)
                .putExtra("intent", b64(data.toJSONString()));
    }

    @Test
    public void commandForThisAppOpensThePageWithDecodedExtras() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        new PageCommandReceiver(pkg, new AutoTestBroadcast(pkg)).onReceive(app, command(pkg));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.OrderActivity", started.getComponent().getClassName());
        assertEquals("A123", started.getStringExtra("orderId"));
    }

    @Test
    public void commandForAnotherAppIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        new PageCommandReceiver(pkg, new AutoTestBroadcast(pkg)).onReceive(app, command("other.app"));

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void commandThatOpensNoPageLeavesTheNextActivityRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        HookSuppress.skipNextActivity = false;
        Intent noPage = new Intent("com.zenverex.pagerecord.play").putExtra("packageName", pkg);
        new PageCommandReceiver(pkg, new AutoTestBroadcast(pkg)).onReceive(app, noPage);

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertFalse(HookSuppress.skipNextActivity);
    }
}
