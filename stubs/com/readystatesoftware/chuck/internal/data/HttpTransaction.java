// Stand-in for Chuck's HttpTransaction (Chuck HTTP inspector, AAR only; this fork takes GNet headers): one recorded request/response.
package com.readystatesoftware.chuck.internal.data;

import java.util.Date;
import java.util.List;

import gnet.android.http.Header;

public class HttpTransaction {
    private Long id;
    private Date requestDate;
    private Date responseDate;
    private Long tookMs;
    private String protocol;
    private String method;
    private String url;
    private Long requestContentLength;
    private String requestContentType;
    private String requestHeaders;
    private String requestBody;
    private boolean requestBodyIsPlainText = true;
    private Integer responseCode;
    private String responseMessage;
    private String error;
    private Long responseContentLength;
    private String responseContentType;
    private String responseHeaders;
    private String responseBody;
    private boolean responseBodyIsPlainText = true;

    private static String headersText(List<Header> headers) {
        StringBuilder sb = new StringBuilder();
        if (headers != null) {
            for (Header h : headers) {
                sb.append(h.name()).append(": ").append(h.value()).append('\n');
            }
        }
        return sb.toString();
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public void setRequestDate(Date date) { this.requestDate = date; }
    public void setResponseDate(Date date) { this.responseDate = date; }
    public void setTookMs(Long tookMs) { this.tookMs = tookMs; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setRequestContentLength(Long length) { this.requestContentLength = length; }
    public void setRequestContentType(String type) { this.requestContentType = type; }
    public void setRequestHeaders(List<Header> headers) { this.requestHeaders = headersText(headers); }
    public void setRequestBody(String body) { this.requestBody = body; }
    public boolean requestBodyIsPlainText() { return requestBodyIsPlainText; }
    public void setRequestBodyIsPlainText(boolean plain) { this.requestBodyIsPlainText = plain; }
    public Integer getResponseCode() { return responseCode; }
    public void setResponseCode(Integer code) { this.responseCode = code; }
    public void setResponseMessage(String message) { this.responseMessage = message; }
    public void setError(String error) { this.error = error; }
    public void setResponseContentLength(Long length) { this.responseContentLength = length; }
    public void setResponseContentType(String type) { this.responseContentType = type; }
    public void setResponseHeaders(List<Header> headers) { this.responseHeaders = headersText(headers); }
    public void setResponseBody(String body) { this.responseBody = body; }
    public boolean responseBodyIsPlainText() { return responseBodyIsPlainText; }
    public void setResponseBodyIsPlainText(boolean plain) { this.responseBodyIsPlainText = plain; }
}
