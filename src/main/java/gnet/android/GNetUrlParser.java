package gnet.android;

import gnet.android.http.HttpUrl;

/** Reads the parts of a request URL that metrics record. */
public interface GNetUrlParser {
    /** The host when it is an IP literal, else "". */
    String parseIp(HttpUrl url);

    /** The host when it is a name, else "". */
    String parseDomain(HttpUrl url);

    /** The path metrics group requests by. */
    default String normalizePath(HttpUrl url) {
        return url == null ? "" : url.encodedPath();
    }

    /** The tag metrics name a request by: its normalized path. */
    default String extractTag(HttpUrl url) {
        return normalizePath(url);
    }

    GNetUrlParser DEFAULT = new GNetUrlParser() {
        @Override
        public String parseIp(HttpUrl url) {
            return url != null && Utilities.isIPAddress(url.host()) ? url.host() : "";
        }

        @Override
        public String parseDomain(HttpUrl url) {
            return url != null && !Utilities.isIPAddress(url.host()) ? url.host() : "";
        }
    };
}
