package gnet.android;

import java.io.IOException;
import java.util.List;

/** Sees each request on its way out and its response on the way back. */
public interface Interceptor {
    RawResponse intercept(Chain chain) throws IOException;

    /** The interceptors left to run for one request. */
    final class Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final RawRequest request;

        public Chain(List<Interceptor> interceptors, int index, RawRequest request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        public RawRequest request() {
            return request;
        }

        /** Hands the request to the next interceptor and returns its response. */
        public RawResponse proceed(RawRequest request) throws IOException {
            if (index >= interceptors.size()) {
                throw new AssertionError("no interceptor answered the request");
            }
            Chain next = new Chain(interceptors, index + 1, request);
            RawResponse response = interceptors.get(index).intercept(next);
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
            }
            return response;
        }
    }
}
