package com.wellaria.zenverex.uniweb.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatchTest {

    private final WebViewOwner owner = (WebViewOwner) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{WebViewOwner.class}, (p, m, a) -> m.getReturnType() == boolean.class ? true : null);

    private final List<String> handled = new ArrayList<>();
    private int created;

    private JsBridgeHandlerFactory<WebViewOwner> factory(String... actions) {
        return new JsBridgeHandlerFactory<WebViewOwner>() {
            @Override
            public List<String> getActions() {
                return Arrays.asList(actions);
            }

            @Override
            public JsBridgeHandler create(WebViewOwner webViewOwner) {
                created++;
                return (action, data, callBack) -> {
                    handled.add(action + ":" + data.optString("v"));
                    return !"pass".equals(data.optString("v"));
                };
            }
        };
    }

    @Test
    public void callGoesToTheFactoryNamingItsAction_handlerMadeOnce() {
        UiThreadJsBridgeDispatcher dispatcher = new UiThreadJsBridgeDispatcher();
        dispatcher.attach(null, owner, Arrays.asList(factory("a"), factory("b")));

        assertTrue(dispatcher.dispatch("{\"action\":\"b\",\"v\":\"1\"}"));
        assertTrue(dispatcher.dispatch("{\"action\":\"b\",\"v\":\"2\"}"));
        assertEquals(Arrays.asList("b:1", "b:2"), handled);
        assertEquals(1, created);
        assertFalse(dispatcher.dispatch("{\"action\":\"c\"}"));
        assertFalse(dispatcher.dispatch("not json"));
    }

    @Test
    public void handlerDecliningPassesToTheNextFactory() {
        UiThreadJsBridgeDispatcher dispatcher = new UiThreadJsBridgeDispatcher();
        dispatcher.attach(null, owner, Arrays.asList(factory("a"), factory("a")));
        assertFalse(dispatcher.dispatch("{\"action\":\"a\",\"v\":\"pass\"}"));
        assertEquals(2, handled.size());
    }

    @Test
    public void gateKeepsCallsFromHandlers() {
        UiThreadJsBridgeDispatcher dispatcher = new UiThreadJsBridgeDispatcher() {
            @Override
            public boolean dispatchWebCallOnUiThread(String string) {
                return true;
            }
        };
        dispatcher.attach(null, owner, Collections.singletonList(factory("a")));
        assertFalse(dispatcher.dispatch("{\"action\":\"a\"}"));
        assertTrue(handled.isEmpty());
    }

    @Test
    public void callbackScriptQuotesAndSpreadsArrays() {
        assertEquals("cb(\"1\",\"a\\\"b\",null)",
                UiThreadJsBridgeDispatcher.buildCallbackScript("cb", "1", new String[]{"a\"b"}, null));
    }

    @Test
    public void syncPromptNeedsTheFlagAndAnswersFinallyDataWhenUnhandled() {
        SyncJsBridgeHandlerFactory<WebViewOwner> sync = JsBridgeSyncFactories.of("ask", (action, data, result) -> {
            if (data.optBoolean("know")) {
                result.invoke("yes");
                return true;
            }
            return false;
        });
        JsPromptSyncJsBridgeDispatcher<WebViewOwner> dispatcher =
                new JsPromptSyncJsBridgeDispatcher<>(owner, Collections.singletonList(sync), "none");
        String[] answer = new String[1];
        kotlin.jvm.functions.Function1<String, kotlin.Unit> result = s -> {
            answer[0] = s;
            return kotlin.Unit.INSTANCE;
        };

        assertFalse(dispatcher.dispatchJsPrompt(null, "{\"action\":\"ask\",\"know\":true}", null, result));
        assertNull(answer[0]);
        assertTrue(dispatcher.dispatchJsPrompt(null, "{\"action\":\"ask\",\"isHLL\":true,\"know\":true}", null, result));
        assertEquals("yes", answer[0]);
        assertFalse(dispatcher.dispatchJsPrompt(null, "{\"action\":\"ask\",\"isHLL\":true}", null, result));
        assertEquals("none", answer[0]);
    }
}
