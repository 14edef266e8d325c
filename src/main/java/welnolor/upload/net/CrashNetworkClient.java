package welnolor.upload.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import welnolor.HadesCrash;

/**
 * HTTP to the crash server: its URL is the upload URL given at init, where "%s" takes the env suffix
 * ("" for prd, "-pre", "-stg").
 */
public final class CrashNetworkClient {
    private static final CrashNetworkClient INSTANCE = new CrashNetworkClient();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static CrashNetworkClient getInstance() {
        return INSTANCE;
    }

    /** Client for uploads to signed storage URLs (no transparent gzip of the body). */
    public OkHttpClient getOkHttpClientWithoutGzip() {
        return okHttpClient;
    }

    public static String baseUrl(String env) {
        String url = HadesCrash.getUploadUrl();
        if (url == null) {
            url = "";
        }
        if (url.contains("%s")) {
            url = String.format(url, env == null ? "" : env);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public <T> T create(Class<T> service, String env) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(env))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
