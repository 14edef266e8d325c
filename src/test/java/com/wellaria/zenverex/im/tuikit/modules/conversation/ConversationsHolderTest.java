package com.wellaria.zenverex.im.tuikit.modules.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.wellaria.zenverex.im.bean.ConversationsWrap;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.db.AccountInfoDaoHelper;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.ILoadConversationPageCallback;
import com.wellaria.zenverex.im.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationsHolderTest {

    private MutableLiveData<ConversationsWrap> live;

    @Test
    public void messageFromDriverAppearsUnreadInTheMessageCentreList() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        AccountInfo driver = new AccountInfo();
        driver.setImId("d_driver");
        driver.setName("王师傅");
        driver.setPhone("13900000000");
        driver.setBizType("la_d");
        AccountInfoDaoHelper.getInstance().insertAccountInfo(driver);
        TUIKit.init(RuntimeEnvironment.getApplication(), 1400000001);
        TUIKit.login("u_13700000000", "sig", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        Object msgCentre = new Object();
        ConversationManagerKit.getInstance().preLoad(msgCentre, false, false).loadConversations(0, new ILoadConversationPageCallback() {
            @Override
            public void onSuccess(MutableLiveData<ConversationsWrap> data, boolean finished, long nextSeq) {
                live = data;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        messages.receive("d_driver", null, messages.createTextMessage("9001_我到上车点了"));
        // Group chats stay out of the list whose account infos pair with it by index.
        messages.receive("d_other", "g_carpool", messages.createTextMessage("9002_大家好"));
        List<Pair<ConversationInfo, AccountInfo>> list = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = live.getValue().createWrap();
            if (!list.isEmpty()) {
                break;
            }
        }

        assertEquals(1, list.size());
        assertEquals("d_driver", list.get(0).first.getId());
        assertEquals(1, list.get(0).first.getUnRead());
        assertEquals("王师傅", list.get(0).second.getName());
        ConversationManagerKit.getInstance().removeHolder(msgCentre);
    }
}
