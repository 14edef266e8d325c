/*
 * Retrofit declarations for four JSON POST calls to the crash service, each sending one request
 * bean from reqBeans as the body. Every call returns an RxJava Observable of CommonResponse whose
 * payload is left untyped as Object, so callers must read or cast the data themselves.
 */
package welnolor.caughtexp.api;

import welnolor.caughtexp.reqBeans.CaughtExpReqCheckBean;
import welnolor.caughtexp.reqBeans.CaughtExpReqConfigBean;
import welnolor.caughtexp.reqBeans.CaughtExpReqUploadFileBean;
import welnolor.caughtexp.reqBeans.CaughtExpReqUploadSignBean;
import welnolor.upload.beans.CommonResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CaughtExpApi {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the path of the
     * configured base URL. Retrofit can only create these Observable return types when an RxJava
     * call adapter is registered.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/crash/config")
    Observable<CommonResponse<Object>> submitConfig(@Body CaughtExpReqConfigBean body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/crash/check")
    Observable<CommonResponse<Object>> submitCheck(@Body CaughtExpReqCheckBean body);

    /**
     * Unlike the other three calls, this path sits outside the api/crash prefix. It still shares
     * the same JSON header and the untyped response.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/hades/common/oss/signature")
    Observable<CommonResponse<Object>> submitSignature(@Body CaughtExpReqUploadSignBean body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/crash/files")
    Observable<CommonResponse<Object>> submitFiles(@Body CaughtExpReqUploadFileBean body);
}
