package com.wellaria.zenverex.client.enhancements.webview.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.wellaria.zenverex.uniweb.UniWebFragment;
import com.wellaria.zenverex.uniweb.UniWebSetter;
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback;
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler;
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory;
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner;
import com.wellaria.zenverex.uniweb.module.UniWebModuleKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HllEnhancementsWebViewActivityTest {

    @After
    public void tearDown() {
        UniWebSetter.setWebModule(null);
    }

    @Test
    public void opensTheUrlWithTheModuleHeadersAndBridges() {
        List<String> calls = new ArrayList<>();
        UniWebSetter.setWebModule(UniWebModuleKt.uniWebModule(definition -> {
            definition.headers((url, headers) -> Collections.singletonMap("x-app", "user"));
            definition.jsBridgeHandlerFactories(() -> Collections.singletonList(new JsBridgeHandlerFactory<WebViewOwner>() {
                @Override
                public List<String> getActions() {
                    return Collections.singletonList("ping");
                }

                @Override
                public JsBridgeHandler create(WebViewOwner owner) {
                    return (String action, JSONObject data, JsBridgeCallback callBack) -> {
                        calls.add(owner.getWebViewUrl());
                        return true;
                    };
                }
            }));
            return Unit.INSTANCE;
        }));
        Intent intent = new Intent().putExtra(UniWebFragment.ARG_URL, " https://h5.example/help ");
        HllEnhancementsWebViewActivity activity = Robolectric.buildActivity(HllEnhancementsWebViewActivity.class, intent).setup().get();

        UniWebFragment fragment = activity.getUniWebFragment();
        assertEquals("https://h5.example/help", shadowOf(fragment.getWebView()).getLastLoadedUrl());
        assertEquals("user", shadowOf(fragment.getWebView()).getLastAdditionalHttpHeaders().get("x-app"));

        // the page posts a bridge call through the "uniweb" interface
        Object bridge = shadowOf(fragment.getWebView()).getJavascriptInterface("uniweb");
        ((com.wellaria.zenverex.uniweb.jsbridge.UiThreadJsBridgeDispatcher) bridge).postMessage("{\"action\":\"ping\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
    }
}
