package gnet.android;

/**
 * Starts gnet: registers the OkHttp engine with the client factory, so clients built from
 * GNetClient.Builder get one. The Cronet client (GNetCronetClient) is not registered here, so
 * every request goes to OkHttp.
 */
public final class GNet {
    private GNet() {
    }

    /** Only the first call takes effect. */
    public static void init() {
        GNetClientFactory.initialize(request -> GNetClientType.OK_HTTP, null, new GNetClient.Provider() {
            @Override
            public GNetClientType type() {
                return GNetClientType.OK_HTTP;
            }

            @Override
            public GNetClient newClient(GNetClient.Builder builder) {
                return new GNetOkHttpClient.Builder(builder).build();
            }
        });
    }
}
