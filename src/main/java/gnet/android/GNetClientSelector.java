/*
 * Chooses which back end handles a request; the Host variant decides from the request URL's host
 * alone and rejects any type other than OK_HTTP or CRONET.
 */
package gnet.android;

public interface GNetClientSelector {
    GNetClientType select(RawRequest request);

    abstract class Host implements GNetClientSelector {
        @Override
        public final GNetClientType select(RawRequest request) {
            switch (typeForHost(request.getUrl().host())) {
                case OK_HTTP:
                    return GNetClientType.OK_HTTP;
                case CRONET:
                    return GNetClientType.CRONET;
                default:
                    throw new IllegalArgumentException("Neither Cronet nor OkHttp client selected");
            }
        }

        protected abstract GNetClientType typeForHost(String host);
    }
}
