package com.bellarix.account.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellarix.account.user.logout.Logout;
import com.bellarix.account.user.model.UserInfo;
import com.sydavex.util.XlNewKv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XLAccountManagerTest {

    @Test
    public void oldSessionIsMovedOnceAndLogoutKeepsOnlyTheLastPhone() {
        XlNewKv.INSTANCE.putEnv("xl.token", "token-1");
        XlNewKv.INSTANCE.putEnv("xl.info", "{\"phoneNo\":\"13812345678\",\"userId\":42,\"userFid\":\"f42\"}");

        XLAccountManager manager = XLAccountManager.getInstance();
        assertTrue(manager.isLoggedIn());
        assertEquals("token-1", manager.optToken());
        UserInfo info = manager.loadUserInfo();
        assertEquals(42L, info.getUserId());
        assertEquals("138****5678", info.getPhoneHidden());
        assertEquals("13812345678", manager.getLastUsedPhone());
        // the old keys are gone and the migration is marked done
        assertEquals("", XlNewKv.INSTANCE.getStringEnv("xl.token", ""));
        assertTrue(XlNewKv.INSTANCE.getBooleanEnv("user_session_migrated", false));

        manager.logout(Logout.LogoutByUser.INSTANCE);
        assertFalse(manager.isLoggedIn());
        assertEquals("", manager.optToken());
        assertNull(manager.loadUserInfo());
        assertEquals("13812345678", manager.getLastUsedPhone());
    }
}
