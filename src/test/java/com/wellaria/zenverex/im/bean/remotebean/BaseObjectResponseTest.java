package com.wellaria.zenverex.im.bean.remotebean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.wellaria.zenverex.im.bean.remotebean.request.AccountInfoRequest;
import com.wellaria.zenverex.im.net.ApiException;
import com.wellaria.zenverex.im.net.ImException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseObjectResponseTest {

    @Test
    public void failedOrEmptyAnswersThrowWithNumericCodes() throws Exception {
        BaseObjectResponse<String> response = new BaseObjectResponse<>();
        response.setRet("E01");
        response.setMsg("busy");
        try {
            response.check(response, false);
            fail();
        } catch (ApiException e) {
            assertEquals("-99", e.getErrorCode());
        }
        response.setSuccess();
        try {
            response.check(response, false);
            fail();
        } catch (ApiException e) {
            assertEquals("-101", e.getErrorCode());
        }
        response.check(response, true);
    }

    @Test
    public void accountRequestAcceptsOnlyMobileNumbers() {
        AccountInfoRequest request = new AccountInfoRequest();
        request.setBizType("la_u");
        request.setPhone("13800000000");
        request.checkSelf();
        request.setPhone("12345");
        try {
            request.checkSelf();
            fail();
        } catch (ImException e) {
            assertEquals("-105", e.getErrorCode());
        }
    }
}
