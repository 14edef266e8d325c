package com.sydavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XlNewKvTest {

    @Test
    public void commonValuesRoundTripAndUnsupportedTypesAreRefused() {
        XlNewKv kv = XlNewKv.INSTANCE;
        assertTrue(kv.putCommon("xl.flag_of_privacy_policy", true));
        assertTrue(kv.getBooleanCommon("xl.flag_of_privacy_policy"));
        assertTrue(kv.putCommon("count", 7L));
        assertEquals(7L, kv.getLongCommon("count"));
        // floats are not stored
        assertFalse(kv.putCommon("ratio", 0.5f));
        assertFalse(kv.containsKeyCommon("ratio"));
        kv.removeCommon("count");
        assertEquals(0L, kv.getLongCommon("count"));
    }

    @Test
    public void fixedGetterMovesAKeyOutOfTheOldStoreOnce() {
        XlNewKv kv = XlNewKv.INSTANCE;
        MMKV old = MMKV.mmkvWithID("xl_data_of_mmkv", MMKV.MULTI_PROCESS_MODE);
        old.encode("xl.lastCity", "Hangzhou");

        assertEquals("Hangzhou", kv.getStringCommonFixed("xl.lastCity", "none"));
        assertFalse(old.containsKey("xl.lastCity"));
        assertEquals("Hangzhou", kv.getStringCommon("xl.lastCity"));
        assertNull(old.decodeString("xl.lastCity"));
    }

    @Test
    public void userMigrationWithUntypedDefaultKeepsTheOldValue() {
        XlNewKv kv = XlNewKv.INSTANCE;
        MMKV old = MMKV.mmkvWithID("xl_data_of_mmkv", MMKV.MULTI_PROCESS_MODE);
        old.encode("xl.homeTip", "shown");

        // a null default cannot tell the type, so nothing is copied and the old value stays
        assertNull(kv.<String>getWithUser("42", "xl.homeTip", null, true));
        assertEquals("shown", old.decodeString("xl.homeTip"));

        assertEquals("shown", kv.getWithUser("42", "xl.homeTip", "", true));
        assertFalse(old.containsKey("xl.homeTip"));
    }
}
