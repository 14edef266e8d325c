package com.wellaria.zenverex.uniweb.jsbridge.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.qrcode.ScannerActivity;
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback;
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@RunWith(RobolectricTestRunner.class)
public class ScannerJsBridgeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void scanOpensTheScannerAndHandsItsTextToThePage() {
        List<Intent> started = new ArrayList<>();
        WebViewOwner owner = (WebViewOwner) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewOwner.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getContext":
                            return RuntimeEnvironment.getApplication();
                        case "requestPermissions":
                            ((Function1<int[], kotlin.Unit>) a[1]).invoke(new int[]{0});
                            return null;
                        case "startActivityForResult":
                            started.add((Intent) a[0]);
                            ((Function2<Integer, Intent, kotlin.Unit>) a[2]).invoke(Activity.RESULT_OK,
                                    new Intent().putExtra(ScannerActivity.RESULT_CONTENT, "HLL123"));
                            return null;
                        default:
                            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        List<String> replies = new ArrayList<>();
        JsBridgeCallback callback = new JsBridgeCallback() {
            @Override
            public void onCallback(Object... data) {
                replies.add(Arrays.deepToString(data));
            }
        };

        assertTrue(ScannerJsBridge.factory().create(owner).handler("QRCode", new JSONObject(), callback));
        assertEquals(ScannerActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("[[HLL123]]", replies.get(0));
    }
}
