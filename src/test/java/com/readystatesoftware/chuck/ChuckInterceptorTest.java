package com.readystatesoftware.chuck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import gnet.android.Interceptor;
import gnet.android.RawRequest;
import gnet.android.RawResponse;
import gnet.android.http.Header;
import gnet.android.http.MediaType;
import gnet.android.http.Protocol;
import gnet.android.http.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChuckInterceptorTest {
    @Test
    public void recordsEachExchangeWithoutChangingIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.readystatesoftware.chuck.provider");
        RawRequest request = new RawRequest.Builder().setUrl("https://user.rideapp.example/api?name=a.b").build();
        Interceptor server = chain -> new RawResponse.Builder()
                .setProtocol(Protocol.HTTP1_1).setCode(200).setMessage("OK")
                .setHeaders(Collections.singletonList(Header.of("Content-Type", "application/json")))
                .setRequest(chain.request())
                .setBody(ResponseBody.create(MediaType.parse("application/json"), "{\"ret\":0}"))
                .build();

        RawResponse response = new Interceptor.Chain(Arrays.asList(new ChuckInterceptor(app), server), 0, request)
                .proceed(request);

        assertEquals("{\"ret\":0}", response.getBody().string());
        try (Cursor cursor = app.getContentResolver().query(ChuckContentProvider.TRANSACTION_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertTrue(cursor.getString(cursor.getColumnIndex("url")).contains("name=a.b"));
            assertEquals(200, cursor.getInt(cursor.getColumnIndex("responseCode")));
        }
    }
}
