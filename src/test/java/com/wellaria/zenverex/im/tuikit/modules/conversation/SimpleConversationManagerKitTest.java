package com.wellaria.zenverex.im.tuikit.modules.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import org.robolectric.RuntimeEnvironment;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.wellaria.zenverex.im.bean.ConversationsWrap;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.ILoadConversationPageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleConversationManagerKitTest {

    private final ConversationsWrap[] loaded = new ConversationsWrap[1];

    @Test
    public void driversMessagesShowInTheConversationList() {
        TUIKit.init(RuntimeEnvironment.getApplication(), 1400000001);
        TUIKit.login("u_13800000000", "sig", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        messages.receive("d_driver", null, messages.createTextMessage("9001_到了吗_请回复"));
        messages.receive("d_driver", null, messages.createCustomMessage(
                "{\"msg_type\":1,\"content\":\"\"}".getBytes(StandardCharsets.UTF_8)));

        SimpleConversationManagerKit.getInstance().loadConversations(0, new ILoadConversationPageCallback() {
            @Override
            public void onSuccess(MutableLiveData<ConversationsWrap> data, boolean finished, long nextSeq) {
                loaded[0] = data.getValue();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });

        assertTrue(loaded[0].isFinished());
        List<ConversationInfo> list = loaded[0].getConversationInfos();
        assertEquals(1, list.size());
        ConversationInfo driver = list.get(0);
        assertEquals("d_driver", driver.getId());
        assertFalse(driver.isGroup());
        assertEquals(2, driver.getUnRead());
        // The warm tip without content shows the platform's fixed reminder.
        assertTrue(driver.getLastMessage().getExtra().toString().startsWith("示例平台提醒您"));
    }
}
