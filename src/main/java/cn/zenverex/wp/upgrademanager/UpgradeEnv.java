/*
 * Describes where upgrade requests are sent and turns a scheme, host and port plus a Path into
 * OkHttp Requests. Each UpgradeEnv keeps its own scheme, host and port for building URLs. It also
 * copies them into the static mScheme, mHost and mPort. UpgradeRequest.Builder reads those statics
 * to make its default env, and match(HttpUrl) reads them to recognise upgrade calls. Path.withEnv
 * picks the request form for each endpoint and returns an OkRequestFactory. Its create is called
 * later with a RequestBodyFactory, so a body is only produced when a request is built.
 */
package cn.zenverex.wp.upgrademanager;

import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UpgradeEnv {
    /**
     * Process-wide copies of the most recently constructed env. Before any env exists, host and
     * scheme are null and port is 0.
     */
    public static String mHost;
    public static String mScheme;
    public static int mPort;

    private final String scheme;
    private final String host;
    private final int port;

    public UpgradeEnv(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        // These are static fields written through this. Any later UpgradeEnv, including the one
        // each UpgradeRequest.Builder constructs, replaces them for the whole process.
        this.mHost = host;
        this.mScheme = scheme;
        this.mPort = port;
    }

    public enum Path {
        LATEST("/v2/upgrade"),
        LATEST_OLD("/upgrade"),
        STABLE("/lateststable"),
        LATEST_RELEASE_WITH_VERSION("/latestreleasewithversion"),
        PATCH_UPGRADE("/patch/upgrade")
        ;

        private final String path;

        Path(String path) {
            this.path = path;
        }
        /**
         * For the four POST paths the URL is <scheme>://<host>:<port> plus the path, and
         * bodyFactory.create() runs on every create call. For example, LATEST yields a POST to
         * <scheme>://<host>:<port>/v2/upgrade. A null env throws here at once rather than later
         * inside create.
         */
        public OkRequestFactory withEnv(final UpgradeEnv env, final String id, final String versionName, String versionCode, final String platform) {
            Objects.requireNonNull(env);
            switch (this) {
                case LATEST:
                case LATEST_OLD:
                case STABLE:
                case PATCH_UPGRADE:
                    return new OkRequestFactory() {
                        @Override
                        public Request create(RequestBodyFactory bodyFactory) {
                            HttpUrl url = new HttpUrl.Builder()
                                    .scheme(env.scheme)
                                    .host(env.host)
                                    .port(env.port)
                                    .encodedPath(path)
                                    .build();
                            return new Request.Builder()
                                    .post(bodyFactory.create())
                                    .url(url)
                                    .build();
                        }
                    };
                case LATEST_RELEASE_WITH_VERSION:
                    return new OkRequestFactory() {
                        @Override
                        public Request create(RequestBodyFactory bodyFactory) {
                            // GET with query parameters on the env's port, and bodyFactory is
                            // not used.
                            HttpUrl url = new HttpUrl.Builder()
                                    .scheme(env.scheme)
                                    .host(env.host)
                                    .port(env.port)
                                    .encodedPath(path)
                                    .addQueryParameter("appId", id)
                                    .addQueryParameter("platform", platform)
                                    .addQueryParameter("appVersion", versionName)
                                    .build();
                            return new Request.Builder()
                                    .url(url)
                                    .get()
                                    .build();
                        }
                    };
            }
            // No current constant reaches this. Java does not treat the switch as exhaustive, so a
            // statement is required after it, and a newly added constant without a case would land
            // here.
            throw new IllegalStateException();
        }

        /**
         * This is an exact string comparison. "/v2/upgrade" matches, while "/v2/upgrade/" and
         * LATEST_OLD's "/upgrade" do not.
         */
        public static boolean match(String encodedPath) {
            return LATEST.path.equals(encodedPath) ||
                    STABLE.path.equals(encodedPath) ||
                    LATEST_RELEASE_WITH_VERSION.path.equals(encodedPath) ||
                    PATCH_UPGRADE.path.equals(encodedPath)
                    ;
        }
    }

    /**
     * Only the host and the path are compared, against the static mHost; scheme and port are not
     * checked. The result is false while no env has been created.
     */
    public static boolean match(HttpUrl url) {
        return mHost != null &&
                mHost.equals(url.host()) &&
                Path.match(url.encodedPath());
    }


    public interface OkRequestFactory {
        Request create(RequestBodyFactory bodyFactory);
    }

    /**
     * Called inside OkRequestFactory.create, so each built POST request gets its own body.
     */
    public interface RequestBodyFactory {
        RequestBody create();
    }
}
