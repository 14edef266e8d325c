package com.wellaria.zenverex.im.tuikit.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellaria.zenverex.im.order.ImOrderManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextMsgHanderTest {

    private final TextMsgHander hander = TextMsgHander.getInstance();

    @Test
    public void sentTextCarriesTheOrderPrefixAndShownTextDropsIt() {
        ImOrderManagerImpl.getInstance().setOrderId("9001");
        String sent = hander.addPrefix("到了吗_请回复");
        assertEquals("9001_到了吗_请回复", sent);
        assertEquals("到了吗_请回复", hander.deletePrefix(sent));
        ImOrderManagerImpl.getInstance().setOrderId("");
        assertEquals("hi", hander.addPrefix("hi"));
    }

    @Test
    public void oldClientPlaceholdersBecomeShortLabels() {
        assertEquals("[位置]", hander.reverseText("我的位置：北京站"));
        assertEquals("[语音]", hander.reverseText("给您发了一条语音消息，请升级至最新版本查看"));
        assertEquals("hello", hander.reverseText("hello"));
    }

    @Test
    public void emptyOrTooLongTextIsNotSent() {
        assertFalse(hander.check(""));
        assertFalse(hander.check(new String(new char[8001]).replace('\0', 'a')));
        assertTrue(hander.check("ok"));
    }
}
