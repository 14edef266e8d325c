/*
 * Holds an HTTP response: protocol, status code, reason message, headers, a body that may be null,
 * and the request it answers. Builder gathers these, and build checks that protocol and message
 * are set and that the code is not negative. newBuilder copies a response's headers into a mutable
 * list so they can be edited, while the body reference is shared, so closing either response
 * closes the same body. peekBody reads ahead into a separate buffer without using up that body.
 */
package gnet.android;

import gnet.android.http.Header;
import gnet.android.http.Protocol;
import gnet.android.http.ResponseBody;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import okio.Buffer;
import okio.BufferedSource;

public final class RawResponse implements Closeable {

    /**
     * Package-private, so code in gnet.android reads it directly; getRequest and getOriginRequest
     * return this same reference.
     */
    final RawRequest request;
    private final Protocol protocol;
    private final int code;
    private final String message;
    private final List<Header> headers;
    private final ResponseBody body;

    RawResponse(Builder builder) {
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = Utilities.immutableList(builder.headers);
        this.body = builder.body;
        this.request = builder.request;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Header> getHeaders() {
        return Utilities.immutableList(headers);
    }

    /**
     * Returns a body holding at most {@code byteCount} bytes copied from the start of
     * {@link #getBody}, read through a peeking source.
     */
    public ResponseBody peekBody(long byteCount) throws IOException {
        // peek gives a source that reads ahead without consuming the body, so the full body stays
        // readable afterwards; this needs a non-null body.
        BufferedSource peeked = body.source().peek();
        Buffer buffer = new Buffer();
        // request loads bytes into the peek buffer, possibly more or fewer than byteCount, and the
        // min caps the copy at both limits: a 300-byte body with byteCount 1024 copies 300 bytes,
        // and a 5000-byte body copies 1024.
        peeked.request(byteCount);
        buffer.write(peeked, Math.min(byteCount, peeked.getBuffer().size()));
        // The new body keeps the original content type, and its length is the number of bytes
        // copied.
        return ResponseBody.create(body.contentType(), buffer.size(), buffer);
    }

    public ResponseBody getBody() {
        return body;
    }

    // The names callers use for getCode, getMessage, getHeaders, getBody and getRequest.
    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public ResponseBody body() {
        return body;
    }

    /** The request this response answers, under the name callers use. */
    public RawRequest getOriginRequest() {
        return request;
    }

    public List<Header> immutableHeaders() {
        return getHeaders();
    }

    public boolean isSuccessful() {
        // Only 2xx codes count: 204 gives true, while 304 and 199 give false.
        return code >= 200 && code < 300;
    }

    @Override
    public void close() throws IOException {
        // A null body, which is what a builder leaves when setBody is never called, makes close
        // throw instead of doing nothing.
        if (body == null) throw new IllegalStateException(
                "response is not eligible for a body and must not be closed");
        body.close();
    }

    public RawRequest getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return "RawResponse{" +
                "protocol=" + protocol +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", headers=" + headers +
                ", url=" + (request == null ? null : request.getUrl()) +
                '}';
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private Protocol protocol;
        /**
         * -1 marks the code as unset, so build fails unless setCode supplies a value of 0 or more.
         */
        private int code = -1;
        private String message = "";
        private List<Header> headers;
        private ResponseBody body;
        private RawRequest request;

        Builder(RawResponse response) {
            this.headers = Collections.emptyList();
            this.protocol = response.protocol;
            this.code = response.code;
            this.message = response.message;
            // Empty headers stay the shared empty list and non-empty ones are copied, so
            // removeHeader on the builder never touches the original response.
            this.headers = response.headers.isEmpty() ? Collections.emptyList()
                    : new LinkedList<>(response.headers);
            this.body = response.body;
            this.request = response.request;
        }

        public Builder() {
            headers = Collections.emptyList();
        }

        public Builder setProtocol(Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder removeHeader(String name) {
            // Walks from the end so each removal only shifts entries already checked; names
            // compare case-insensitively.
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (name.equalsIgnoreCase(headers.get(i).name())) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Builder setHeaders(List<Header> headers) {
            // Always copies into a LinkedList, even for an empty list, so removeHeader can later
            // delete from it.
            this.headers = new LinkedList<>(headers);
            return this;
        }

        public Builder setBody(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder setRequest(RawRequest request) {
            this.request = request;
            return this;
        }

        /** setBody under the name callers use. */
        public Builder body(ResponseBody body) {
            return setBody(body);
        }

        public RawResponse build() {
            Objects.requireNonNull(protocol, "protocol == null");
            // Protocol and message must be set and code must be 0 or more; the default empty
            // message passes.
            if (code < 0) throw new IllegalStateException("code < 0: " + code);
            Objects.requireNonNull(message, "message == null");
            return new RawResponse(this);
        }
    }

}
