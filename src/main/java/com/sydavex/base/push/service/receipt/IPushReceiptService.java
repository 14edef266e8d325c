/*
 * Retrofit endpoint that POSTs a receipt body to a URL given per call, with a signature-name
 * header, returning an RxJava Observable.
 */
package com.sydavex.base.push.service.receipt;

import gnet.android.http.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface IPushReceiptService {

    @Headers(value = "xl_sign:true")
    @POST
    Observable<Object> postReceipt(@Url String url, @Header(value = "unifiedSignName") String sign, @Body RequestBody body);

}
