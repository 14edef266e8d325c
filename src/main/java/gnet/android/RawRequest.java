/*
 * Holds an HTTP request as an immutable value: URL, method, headers, an optional body and a map of
 * tags keyed by class. Builder collects the parts, checks the method against the body, and
 * requires a URL in build; the constructor turns the builder's header list and tag map into the
 * request's fields through Utilities. newBuilder goes the other way, copying a request's non-empty
 * headers and tags into fresh mutable collections so edits on the builder leave the source request
 * as it was.
 */
package gnet.android;

import gnet.android.http.Header;
import gnet.android.http.HttpUrl;
import gnet.android.http.RequestBody;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RawRequest {
    private final HttpUrl url;
    private final String method;
    private final List<Header> headers;
    private final RequestBody body;
    /**
     * Keyed by the class passed to Builder.tag, so it holds at most one value per class.
     */
    private final Map<Class<?>, Object> tags;

    private RawRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Utilities.immutableList(builder.headers);
        this.body = builder.body;
        this.tags = Utilities.immutableMap(builder.tags);
    }

    public HttpUrl getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public List<Header> getHeaders() {
        return Utilities.immutableList(headers);
    }

    // The names callers use for getUrl, getMethod and getBody.
    public HttpUrl url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RequestBody body() {
        return body;
    }

    public List<Header> immutableHeaders() {
        return getHeaders();
    }

    public String header(String name) {
        return Header.findValue(headers, name);
    }

    public RequestBody getBody() {
        return body;
    }

    public Map<Class<?>, Object> getTags() {
        return Utilities.immutableMap(tags);
    }

    /**
     * Returns null when nothing is stored under type, because Class.cast passes null through.
     */
    public <T> T tag(Class<? extends T> type) {
        return type.cast(tags.get(type));
    }

    @Override
    public String toString() {
        return "RawRequest{" +
                "url=" + url +
                ", method='" + method + '\'' +
                ", headers=" + headers +
                ", tags=" + tags +
                '}';
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private HttpUrl url;
        private String method;
        private List<Header> headers;
        private RequestBody body;
        private Map<Class<?>, Object> tags;

        /**
         * Starts from GET with the shared empty list and map; these cannot be modified, so
         * addHeader and tag swap in a LinkedList or LinkedHashMap before the first insert.
         */
        public Builder() {
            this.headers = Collections.emptyList();
            this.method = "GET";
            this.tags = Collections.emptyMap();
        }

        Builder(RawRequest request) {
            this.url = request.url;
            this.method = request.method;
            // Empty collections stay shared, and non-empty ones are copied so the builder can add
            // or remove entries without touching the request it came from.
            this.headers = request.headers.isEmpty() ? Collections.emptyList()
                    : new LinkedList<>(request.headers);
            this.body = request.body;
            this.tags = request.tags.isEmpty() ? Collections.emptyMap()
                    : new LinkedHashMap<>(request.tags);
        }

        public Builder setUrl(HttpUrl url) {
            Objects.requireNonNull(url, "url == null");
            this.url = url;
            return this;
        }

        public Builder setUrl(String url) {
            Objects.requireNonNull(url, "url == null");
            return setUrl(HttpUrl.parse(url));
        }

        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        public Builder put(RequestBody body) {
            return method("PUT", body);
        }

        /**
         * Checks run in order: null, empty, then body against method through Utilities; post and
         * put both land here, so they get the same checks.
         */
        public Builder method(String method, RequestBody requestBody) {
            Objects.requireNonNull(method, "method == null");
            if (method.length() == 0) {
                throw new IllegalArgumentException("method.length() == 0");
            }
            if (requestBody != null && !Utilities.permitsRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }
            if (requestBody == null && Utilities.requiresRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
            this.method = method;
            this.body = requestBody;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // The first header needs a mutable list, since the builder may still hold the shared
            // empty one.
            if (headers.isEmpty()) {
                headers = new LinkedList<>();
            }
            headers.add(Header.of(name, value));
            return this;
        }

        public Builder removeHeader(String name) {
            // Remove from back to front so we can remove multiple elements without rescanning
            for (int i = headers.size() - 1; i >= 0; i--) {
                // Names match case-insensitively, so removing "accept" also drops "Accept" and
                // "ACCEPT".
                if (name.equalsIgnoreCase(headers.get(i).name())) {
                    headers.remove(i);
                }
            }
            return this;
        }

        /**
         * Sets the header named <code>name</code> to <code>value</code>. If this request already has
         * any headers with that name, they are all replaced.
         */
        public Builder setHeader(String name, String value) {
            // The new header is appended after the others, so a replaced header moves to the end
            // of the list.
            return removeHeader(name).addHeader(name, value);
        }

        /**
         * Copies the given list, so later changes by the caller do not reach the builder; an empty
         * list resets to the shared empty one, which addHeader replaces on demand.
         */
        public Builder setHeaders(List<Header> headers) {
            if (!headers.isEmpty()) {
                this.headers = new LinkedList<>(headers);
            } else {
                this.headers = Collections.emptyList();
            }
            return this;
        }

        /**
         * A null tag removes the entry for type; otherwise Class.cast throws ClassCastException if
         * tag is not an instance of type, before anything is stored.
         */
        public <T> Builder tag(Class<? super T> type, T tag) {
            Objects.requireNonNull(type, "type == null");
            if (tag == null) {
                tags.remove(type);
            } else {
                if (tags.isEmpty()) {
                    tags = new LinkedHashMap<>();
                }
                tags.put(type, type.cast(tag));
            }
            return this;
        }

        /**
         * Only the URL is checked here; method cannot be null, because the constructor defaults it
         * to GET and method() rejects null.
         */
        public RawRequest build() {
            Objects.requireNonNull(url, "url == null");
            return new RawRequest(this);
        }
    }
}
