package gnet.android.http;

import java.net.URI;

/** An http or https URL (parsed and checked by OkHttp's HttpUrl). */
public final class HttpUrl {
    private final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** The parsed URL; throws IllegalArgumentException for an invalid one. */
    public static HttpUrl get(String url) {
        return new HttpUrl(okhttp3.HttpUrl.get(url));
    }

    /** The parsed URL, or null for an invalid one. */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public String scheme() {
        return url.scheme();
    }

    public String host() {
        return url.host();
    }

    public int port() {
        return url.port();
    }

    public String encodedPath() {
        return url.encodedPath();
    }

    public int pathSize() {
        return url.pathSize();
    }

    public java.util.List<String> encodedPathSegments() {
        return url.encodedPathSegments();
    }

    public String query() {
        return url.query();
    }

    public String queryParameter(String name) {
        return url.queryParameter(name);
    }

    public java.util.Set<String> queryParameterNames() {
        return url.queryParameterNames();
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    public URI uri() {
        return url.uri();
    }

    public java.net.URL url() {
        return url.url();
    }

    public Builder newBuilder() {
        return new Builder(url.newBuilder());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HttpUrl && ((HttpUrl) o).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder builder;

        public Builder() {
            this(new okhttp3.HttpUrl.Builder());
        }

        Builder(okhttp3.HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public Builder scheme(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        public Builder host(String host) {
            builder.host(host);
            return this;
        }

        public Builder port(int port) {
            builder.port(port);
            return this;
        }

        public Builder encodedPath(String encodedPath) {
            builder.encodedPath(encodedPath);
            return this;
        }

        public Builder addEncodedPathSegment(String encodedPathSegment) {
            builder.addEncodedPathSegment(encodedPathSegment);
            return this;
        }

        public Builder removePathSegment(int index) {
            builder.removePathSegment(index);
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public Builder setQueryParameter(String name, String value) {
            builder.setQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(builder.build());
        }
    }
}
