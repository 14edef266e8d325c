// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): status line of a response.
package gnet.android.org.chromium.net;

public class UrlResponseInfo {
    private final String url;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final String negotiatedProtocol;

    public UrlResponseInfo(String url, int httpStatusCode, String httpStatusText, String negotiatedProtocol) {
        this.url = url;
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        this.negotiatedProtocol = negotiatedProtocol;
    }

    public String getUrl() {
        return url;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getHttpStatusText() {
        return httpStatusText;
    }

    public String getNegotiatedProtocol() {
        return negotiatedProtocol;
    }
}
