package gnet.android.http;

/** Protocol a response came over. */
public enum Protocol {
    HTTP1_0("http/1.0"),
    HTTP1_1("http/1.1"),
    HTTP2("h2"),
    QUIC_RFC_V1("h3");

    private final String protocol;

    Protocol(String protocol) {
        this.protocol = protocol;
    }

    /** The protocol for its ALPN name, e.g. "h2". */
    public static Protocol get(String protocol) {
        for (Protocol p : values()) {
            if (p.protocol.equalsIgnoreCase(protocol)) {
                return p;
            }
        }
        throw new IllegalArgumentException("Unexpected protocol: " + protocol);
    }

    @Override
    public String toString() {
        return protocol;
    }
}
