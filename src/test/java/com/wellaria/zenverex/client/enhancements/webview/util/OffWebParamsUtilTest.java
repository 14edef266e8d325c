package com.wellaria.zenverex.client.enhancements.webview.util;

import static org.junit.Assert.assertEquals;

import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffWebParamsUtilTest {

    @Test
    public void ruleMatchingHostPathAndFragmentAddsItsPackageName() {
        EnhWebMarsGlobalConfig.INSTANCE.setMarsOffwebpackConfigJson("{\"switch\":\"1\",\"rules\":[{\"offweb\":\"order\","
                + "\"host\":[\"h5.example\"],\"path\":[\"/app/*\"],\"fragmentprefix\":[\"/detail\"]}]}");

        assertEquals("https://h5.example/app/v2/?a=1&offweb=order#/detail?id=3",
                OffWebParamsUtil.rewriteUrl("https://h5.example/app/v2/?a=1#/detail?id=3"));
        assertEquals("https://h5.example/app/v2/?offweb=order#/detail",
                OffWebParamsUtil.rewriteUrl("https://h5.example/app/v2/?offweb=old#/detail"));
        assertEquals("https://h5.example/app/v2#/list", OffWebParamsUtil.rewriteUrl("https://h5.example/app/v2#/list"));
        assertEquals("https://other.example/app/v2#/detail", OffWebParamsUtil.rewriteUrl("https://other.example/app/v2#/detail"));
        assertEquals("https://h5.example/app/v2/deep#/detail", OffWebParamsUtil.rewriteUrl("https://h5.example/app/v2/deep#/detail"));
    }

    @Test
    public void replacedOffwebKeepsOtherParametersEncoded() {
        EnhWebMarsGlobalConfig.INSTANCE.setMarsOffwebpackConfigJson("{\"switch\":\"1\",\"rules\":[{\"offweb\":\"order\","
                + "\"host\":[\"h5.example\"],\"path\":[\"/app/*\"],\"fragmentprefix\":[\"/detail\"]}]}");

        assertEquals("https://h5.example/app/v2/?offweb=order&q=a%26b#/detail",
                OffWebParamsUtil.rewriteUrl("https://h5.example/app/v2/?offweb=old&q=a%26b#/detail"));
    }
}
